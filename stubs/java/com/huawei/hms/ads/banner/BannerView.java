// Stand-in for the HMS ads SDK: a banner view that shows a filled ad as a plain coloured bar
// naming its slot, and reports a tap on it as a click.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize bannerAdSize = BannerAdSize.BANNER_SIZE_360_57;
    private AdListener adListener = new AdListener();
    private long refreshSeconds;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> adListener.onAdClicked());
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Only stored: this stub never reloads, unlike HMS, where the banner refreshes itself at this
     * interval.
     */
    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void loadAd(AdParam adParam) {
        HwAds.load(adId, () -> {
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Banner " + adId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF3949AB);
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (bannerAdSize.height * density)));
            adListener.onAdLoaded();
        }, code -> adListener.onAdFailed(code));
    }
}
