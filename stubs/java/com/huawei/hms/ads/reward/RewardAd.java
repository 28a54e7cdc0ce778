// Stand-in for the HMS ads SDK: a rewarded video is loaded after a fill; show plays it at once,
// reporting it opened, the reward, and its close.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class RewardAd {
    private final String slotId;
    private boolean loaded;

    public RewardAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        loaded = false;
        HwAds.load(slotId, () -> {
            loaded = true;
            listener.onRewardedLoaded();
        }, listener::onRewardAdFailedToLoad);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        boolean ready = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                listener.onRewardAdFailedToShow(HwAds.NO_AD);
                return;
            }
            // Reports open, reward and close at once with nothing played, unlike HMS, which plays
            // the video first.
            listener.onRewardAdOpened();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }
}
