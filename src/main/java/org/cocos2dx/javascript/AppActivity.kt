/*
 * The game screen owns the ad objects and lets the game scripts reach them through static methods,
 * all of which go through the one live instance set in onCreate. onCreate also registers the
 * resume ad, starts Umeng and begins a one-second tick on the main looper that drives the banner's
 * refresh.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ads.DialogAd
import com.ads.MyInterstitialAd
import com.ads.MyNativeAd
import com.ads.MyRefreshBannerAd
import com.ads.ResumeAdUtil
import com.ads.SingleDialogAd
import com.ads.adlogic.BigNativeLogic
import com.ads.adlogic.SingleDialogAdLogic
import com.braverex.jieya.App
import com.sihai.huarongdaolaile.mi.R

/**
 * 游戏界面: 游戏脚本通过这里的静态方法展示和隐藏广告
 */
class AppActivity : Activity() {
    val nvBig1 = MyNativeAd("z7lp6g131c", R.layout.activity_nav_big)
    val nvBig2 = MyNativeAd("t6ls4t9hu6", R.layout.activity_nav_big_small)
    val nvDialog1 = DialogAd(App.DialogNativeAd1)
    val nvDialog2 = DialogAd(App.DialogNativeAd2)
    val singleDialog1 = SingleDialogAd(App.SingleDialogID1)
    val singleDialog2 = SingleDialogAd(App.SingleDialogID2)
    val interAd = MyInterstitialAd()
    val hander = Handler(Looper.getMainLooper())
    var hasVideoReward = false
    var hasResumeAd = false
    private val refreshBanner = MyRefreshBannerAd()

    companion object {
        // Set in onCreate and never cleared here, so a static call before the first onCreate
        // throws from instance().
        private var instance: AppActivity? = null

        // @JvmStatic makes these plain static methods, callable from Java without going through
        // Companion.
        @JvmStatic
        fun instance(): AppActivity = instance!!

        @JvmStatic
        fun showBanner() = instance().refreshBanner.show()

        @JvmStatic
        fun hideBanner() = instance().refreshBanner.hide()

        @JvmStatic
        fun showBigNativeAd() = BigNativeLogic.show()

        @JvmStatic
        fun hideBigNativeAd() = BigNativeLogic.hide()

        @JvmStatic
        fun hideSingleDialogAd() = SingleDialogAdLogic.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        ResumeAdUtil.registResumeAd(application)
        App.instance().initUmengSDK()
        // banner 每秒计时, 到 bannerRefreshTime 秒时刷新
        hander.postDelayed(object : Runnable {
            override fun run() {
                refreshBanner.tick()
                // Reposting from inside run repeats the tick every second, so refreshBanner.tick
                // counts whole seconds.
                hander.postDelayed(this, 1000)
            }
        }, 1000)
    }

    override fun onResume() {
        // super.onResume lets ResumeAdUtil read adClicked first, so a shown or clicked ad skips
        // only the one resume ad that follows it.
        super.onResume()
        App.instance().adClicked = false
    }
}
