// Stand-in for the HMS ads SDK: the ad events a caller may override.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {}
    public void onAdFailed(int errorCode) {}
    public void onAdClicked() {}
    public void onAdOpened() {}
    public void onAdLeave() {}
    public void onAdClosed() {}
    public void onAdImpression() {}
}
