// Stand-in for the HMS ads SDK: a filled native ad, its texts made from its slot id; a click on
// a bound view reaches the AdListener of the loader that loaded it.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.VideoOperator;

public class NativeAd {
    private final String slotId;
    private final AdListener adListener;
    private final VideoOperator videoOperator = new VideoOperator();
    private boolean destroyed;

    NativeAd(String slotId, AdListener adListener) {
        this.slotId = slotId;
        this.adListener = adListener;
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "About ad " + slotId;
    }

    public String getCallToAction() {
        return "Open " + slotId;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(0xFF000000 | (slotId.hashCode() & 0x7F7F7F));
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public void destroy() {
        destroyed = true;
    }

    void click() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
        }
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
