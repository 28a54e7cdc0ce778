/*
 * Manages one banner ad pinned to the bottom of the game activity's content frame. show creates
 * the view on first use, keeps it invisible, stores the callback and requests an ad. The shared
 * listener reports the load result to that callback but leaves the banner hidden. The caller then
 * makes it visible with showAd. hide makes it invisible again and drops the callback.
 */
package com.ads

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.braverex.jieya.App
import com.braverex.jieya.MyLog
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.banner.BannerView
import org.cocos2dx.javascript.AppActivity

class MyBannerAd {
    var bannerAdView: BannerView? = null
    var adStateCallback: ((Boolean)->Unit)? = null

    /**
     * One listener instance is reused across all loads. A successful load forces the banner
     * invisible, so it becomes visible only through showAd.
     */
    private val adListener: AdListener = object : AdListener() {

        override fun onAdLoaded() {
            MyLog.info("MyBannerAd onAdLoaded....")
            bannerAdView?.visibility = View.INVISIBLE
            adStateCallback?.invoke(true)
        }


        /**
         * Pay attention to the errorCode value defined by the interface
         */
        override fun onAdFailed(errorCode: Int) {
            MyLog.info("MyBannerAd onAdFailed.... errorCode:" + errorCode)
            // A failure only reports false; it does not change the view's visibility.
            adStateCallback?.invoke(false)

        }


        /**
         * add click event
         */
        override fun onAdClicked() {
            MyLog.info("MyBannerAd onAdClick....")
            App.instance().adClicked = true
        }

        override fun onAdOpened() {}
        override fun onAdLeave() {}
        override fun onAdClosed() {
            MyLog.info("MyBannerAd onAdClose....")
        }
    }

    val adContainerView: BannerView?
        get() = bannerAdView

    private fun initBannerAd(act: Activity) {

        // Assumes the window's content root is a FrameLayout, because the cast fails otherwise.
        val frameLayout = act.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        // Obtain the ad view.
        if (bannerAdView == null) {
            bannerAdView = BannerView(act)
            bannerAdView!!.adId = "x87sbgaui8"
            bannerAdView!!.bannerAdSize = BannerAdSize.BANNER_SIZE_360_57
            val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Full width and wrapped height, anchored to the bottom edge of the content frame.
            lp.gravity = Gravity.BOTTOM
            frameLayout.addView(bannerAdView, lp)
            // The banner refreshes itself every 60 seconds.
            bannerAdView!!.setBannerRefresh(60)
        }

        // Set the ad listener.
        bannerAdView!!.adListener = adListener
    }

    fun showAd() {
        // Display an ad.
        bannerAdView?.visibility = View.VISIBLE
    }

    fun hide() {
        bannerAdView?.visibility = View.INVISIBLE
        adStateCallback = null
    }

    /**
     * Only the first call builds and attaches the view; later calls reuse it, replace the callback
     * and load again.
     */
    fun show(cb: (Boolean)->Unit) {
        if (bannerAdView == null){
            val activity = AppActivity.instance()
            initBannerAd(activity)
        }
        bannerAdView!!.visibility = View.INVISIBLE
        adStateCallback = cb

        // Load the ad.
        val adParam = AdParam.Builder().build()
        bannerAdView!!.loadAd(adParam)
    }
}
