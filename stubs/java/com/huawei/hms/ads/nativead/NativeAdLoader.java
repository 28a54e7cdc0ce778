// Stand-in for the HMS ads SDK: loads one native ad for a slot id.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class NativeAdLoader {
    private final String slotId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        slotId = builder.slotId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        // This stub ignores adParam and gets its answer from HwAds.load on the main thread, unlike
        // the real SDK, which builds its ad request from AdParam.
        HwAds.load(slotId, () -> {
            if (loadedListener != null) {
                loadedListener.onNativeAdLoaded(new NativeAd(slotId, adListener));
            }
        }, code -> {
            if (adListener != null) {
                adListener.onAdFailed(code);
            }
        });
    }

    public static class Builder {
        private final String slotId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String slotId) {
            this.slotId = slotId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
