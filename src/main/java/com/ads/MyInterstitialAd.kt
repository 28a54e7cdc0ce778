/*
 * Loads a Huawei interstitial ad on request and reports whether it loaded through a callback.
 * Showing the ad is a separate step. show stores the callback and starts a load, the shared
 * listener answers true or false, and showAd then displays the ad once it is loaded.
 */
package com.ads

import android.app.Activity
import com.braverex.jieya.App
import com.braverex.jieya.MyLog
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.InterstitialAd
import org.cocos2dx.javascript.AppActivity

class MyInterstitialAd {
    var interstitialAd: InterstitialAd? = null
    var callback: ((Boolean)->Unit)? = null

    fun show(block: (Boolean) -> Unit){
        callback = block
        loadIntersitialAd(AppActivity.instance())
    }

    private fun loadIntersitialAd(act: Activity) {
        // The ad object is created once with the activity of the first call and reused for later
        // loads. Each load reattaches the same listener.
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(act).apply { adId = "j53tiapjzk" }
        }
        interstitialAd!!.setAdListener(adListener)
        val adParam = AdParam.Builder().build()
        interstitialAd!!.loadAd(adParam)
    }

    fun showAd() {
        if (interstitialAd != null) {
            // Does nothing unless a load has finished, so a call before the callback reports true
            // has no effect.
            if (interstitialAd!!.isLoaded) {
                interstitialAd!!.show(AppActivity.instance())
                App.instance().adClicked = true
            }
        }
    }

    private val adListener: AdListener = object : AdListener() {
        override fun onAdClosed() {}
        override fun onAdClicked() {
            MyLog.info("MyInterstitialAd onAdClick")
            App.instance().adClicked = true
        }

        override fun onAdLoaded() {
            MyLog.info("MyInterstitialAd onAdLoaded")
            // The callback is kept after it fires, so later loads report to it again unless show
            // replaces it.
            callback?.invoke(true)
        }

        override fun onAdFailed(errorCode: Int) {
            MyLog.info("MyInterstitialAd onAdFailed. errorCode:$errorCode")
            callback?.invoke(false)
        }

        override fun onAdOpened() {
        }
        override fun onAdLeave() {}
        override fun onAdImpression() {}
    }
}
