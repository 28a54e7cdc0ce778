// Stand-in for the HMS ads SDK: an interstitial is loaded after a fill, and show reports it opened.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    private String adId;
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        loaded = false;
        HwAds.load(adId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, code -> adListener.onAdFailed(code));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing, only reporting opened once per load, unlike HMS, which displays the
     * interstitial full screen.
     */
    public void show(Activity activity) {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
        }
    }
}
