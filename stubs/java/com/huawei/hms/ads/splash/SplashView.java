// Stand-in for the HMS ads SDK: a splash ad shown as a plain coloured screen naming its slot,
// dismissed after a few seconds on screen.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class SplashView extends FrameLayout {
    /** How long a splash ad stays on screen. */
    public static final long SHOW_MILLIS = 3000;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The orientation is ignored here, unlike HMS, which lays out the splash ad for it.
     */
    public void load(String slotId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        HwAds.load(slotId, () -> {
            TextView ad = new TextView(getContext());
            ad.setText("Splash " + slotId);
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF6A1B9A);
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
            // A view posts only once it is attached, so the time counts while the ad is on screen.
            postDelayed(listener::onAdDismissed, SHOW_MILLIS);
        }, listener::onAdFailedToLoad);
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {}
        public void onAdFailedToLoad(int errorCode) {}
        public void onAdDismissed() {}
    }
}
