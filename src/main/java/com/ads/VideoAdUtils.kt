/*
 * Holds one shared reward video ad for the game. loadVideo creates it on first use and loads it,
 * isVideoLoaded reports readiness, and playVideo shows it. A failed load and every close schedule
 * another loadVideo after 5 seconds on AppActivity's handler, so a fresh ad is fetched after each
 * show. A granted reward is only recorded as AppActivity's hasVideoReward.
 */
package com.ads

import com.braverex.jieya.App
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.huawei.hms.ads.reward.RewardAdStatusListener
import kotlin.jvm.JvmStatic
import org.cocos2dx.javascript.AppActivity

object VideoAdUtils {

    var mRewardVideoAd : RewardAd? = null
    var mCurReason = ""

    @JvmStatic
    fun loadVideo(){
        // Created once; later calls reuse the same object and only load again.
        if(mRewardVideoAd == null) {
            mRewardVideoAd = RewardAd(App.instance(),"REWARD_AD_SLOT_ID")
        }

        val rewardAdLoadListener = object : RewardAdLoadListener() {
            override fun onRewardedLoaded() {
            }

            override fun onRewardAdFailedToLoad(errorCode: Int) {
                //*** 可以选择继续缓存
                delayCache()
            }

        }

        val builder = AdParam.Builder()

        mRewardVideoAd!!.loadAd(builder.build(),rewardAdLoadListener)
    }

    private fun delayCache()
    {
        // Retries after 5*1000 ms = 5 s.
        AppActivity.instance().hander.postDelayed({ loadVideo() },5*1000)

    }

    @JvmStatic
    fun isVideoLoaded():Boolean{
        if( mRewardVideoAd != null){
            if(mRewardVideoAd!!.isLoaded) return true
        }
        return false
    }

    @JvmStatic
    fun playVideo(reason :String) :Boolean{
        // With no ad object yet, this starts loading and returns false so the caller can try
        // later.
        if( mRewardVideoAd == null ) {
            loadVideo()
            return false
        }

        if(mRewardVideoAd!!.isLoaded()){
            // The reason is stored and App's adClicked is set before the ad is shown.
            mCurReason = reason
            App.instance().adClicked = true
            mRewardVideoAd!!.show(AppActivity.instance(),object : RewardAdStatusListener(){
                override fun onRewardAdOpened() {
                    //*** 视频广告展开时回调


                }

                override fun onRewarded(reward: Reward) {
                    AppActivity.instance().hasVideoReward = true
                }

                override fun onRewardAdClosed() {
                    delayCache()
                }

                override fun onRewardAdFailedToShow(errorCode: Int) {
                    //*** 视频广告播放失败回调
                }

            })
            // True means show was called, not that a reward was earned; the reward arrives in
            // onRewarded.
            return true
        }else{
            // The ad is not ready yet, so a new load is started and false is returned.
            loadVideo()
        }
        return false
    }
}
