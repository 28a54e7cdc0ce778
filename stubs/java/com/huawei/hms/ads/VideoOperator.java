// Stand-in for the HMS ads SDK: its ads carry no video.
package com.huawei.hms.ads;

public class VideoOperator {
    private VideoLifecycleListener listener;

    /**
     * Always false here, unlike HMS, which reports whether the ad has video.
     */
    public boolean hasVideo() {
        return false;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
        this.listener = listener;
    }

    public abstract static class VideoLifecycleListener {
    }
}
