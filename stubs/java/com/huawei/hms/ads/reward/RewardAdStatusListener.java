// Stand-in for the HMS ads SDK: what a shown rewarded video reports.
package com.huawei.hms.ads.reward;

public abstract class RewardAdStatusListener {
    public void onRewardAdOpened() {}
    public void onRewarded(Reward reward) {}
    public void onRewardAdClosed() {}
    public void onRewardAdFailedToShow(int errorCode) {}
}
