/*
 * Sets up the process-wide application object: onCreate stores the singleton, initialises the ad,
 * image-loading and analytics libraries, measures the screen, and asks for remote config only in
 * the main process. Other classes reach it through instance(), post work to its main-thread
 * handler and read serverCfg, so anything run before onCreate finishes cannot use them. The
 * companion holds fixed ad slot ids and switches. initOppoAdSdk gives its answer through a posted
 * callback, not a return value.
 */
package com.braverex.jieya

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.huawei.hms.ads.HwAds
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class App : Application() {
    var adClicked = false
    /**
     * The Application is built on the main thread, so this handler posts to the main looper;
     * MyHttp uses it to deliver results on that thread.
     */
    var handler: Handler = Handler(Looper.myLooper()!!)
    var serverCfg = ServerCfg()
    /**
     * Marked volatile because initOppoAdSdk writes it and code on another thread may read it.
     */
    @Volatile
    var oppoSdkInitSuccess = false

    var bSmallPhone = false
    var scaleFactor: Float = 1.0f


    companion object {
        @JvmStatic
        fun instance(): App {
            // Throws NullPointerException if called before onCreate has assigned app.
            return app!!
        }

        private var app: App? = null
        const val bDebug = false
        const val IgoreAllAd = false

        const val Umeng_AppKey = "YOUR_UMENG_APPKEY"
        const val Umeng_Channel = "huawei"

        // 远程配置地址: stubs/config-server serves it on this machine
        var ConfigUrl = "http://127.0.0.1:18765/config.json"

        // 开屏广告
        const val SplashAdId = "YOUR_SPLASH_AD_ID"
        // 横幅广告
        const val BannerAdId = "YOUR_BANNER_AD_ID"
        // 插屏广告
        const val InterstitialAd = "YOUR_INTERSTITIAL_AD_ID"
        // 视频广告
        const val VideoAdId = "YOUR_VIDEO_AD_ID"

        // 信息流
        const val NativeAd1 = "YOUR_NATIVE_AD_ID_1"
        // 信息流
        const val NativeAd2 = "YOUR_NATIVE_AD_ID_2"
        // 模版
        const val NativeBig1 = "YOUR_NATIVE_BIG_AD_ID_1"
        // 模版
        const val NativeBig2 = "YOUR_NATIVE_BIG_AD_ID_2"
        // 单图弹窗
        const val SingleDialogID1 = "YOUR_SINGLE_DIALOG_AD_ID_1"
        // 单图弹窗
        const val SingleDialogID2 = "YOUR_SINGLE_DIALOG_AD_ID_2"
        // 自定义开屏
        const val CustomSplashAdId = "YOUR_CUSTOM_SPLASH_AD_ID"
        // 开屏开关
        const val SplashAdToggle = true


        // 信息流
        const val DialogNativeAd1 = SingleDialogID1
        // 信息流
        const val DialogNativeAd2 = SingleDialogID2
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so the library set-up and config request below can already call
        // instance().
        app = this
        HuaweiMobileServicesUtil.setApplication(this)
        HwAds.init(this)

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
        preIntUmengSdk()
        closeAndroidPDialog()

        MyLog.info("width:${resources.displayMetrics.widthPixels}  height:${resources.displayMetrics.heightPixels}")
        // Width relative to a 720-pixel base: a 1080-pixel-wide screen gives 1.5.
        scaleFactor = resources.displayMetrics.widthPixels / 720.0f
        // A 720x1280 screen gives 0.5625, so the flag is true; 720x1600 gives 0.45, so it is
        // false.
        bSmallPhone = (resources.displayMetrics.widthPixels.toFloat()/resources.displayMetrics.heightPixels >= 0.5f)
        MyLog.info("当前版本: ${AndroidUtils.getAppVersionName(this)}")

        val pName = AndroidUtils.getCurrentProcessNameByAT()
        // Only the process named after the package asks for remote config, so extra processes do
        // not send duplicate requests.
        if (this.packageName == pName) {
            MyLog.info("-----获取远程配置")
            Strategy.reqDepenCfg()
        }
    }

    private fun preIntUmengSdk() {
        UMConfigure.preInit(this, Umeng_AppKey, Umeng_Channel)
        UMConfigure.setLogEnabled(bDebug)
    }

    /**
     * Completes the set-up that preIntUmengSdk started in onCreate; it is public so that other
     * code can choose when to run it.
     */
    fun initUmengSDK() {
        UMConfigure.init(this, Umeng_AppKey, Umeng_Channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * 关闭 Android P 的隐藏 API 警告弹窗
     */
    private fun closeAndroidPDialog() {
        // Uses reflection to set the flag on the current ActivityThread; any failure is only
        // printed and start-up goes on.
        try {
            val aClass = Class.forName("android.app.ActivityThread")
            val declaredMethod = aClass.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun initOppoAdSdk(cb:(Boolean)->Unit) {
        // The HMS SDK that onCreate started is all the splash needs, so its set-up ends here; the
        // answer comes on the main thread, as an SDK's does.
        oppoSdkInitSuccess = true
        // With the constants as set, the callback gets true; setting IgoreAllAd to true or
        // SplashAdToggle to false makes it false.
        handler.post { cb(SplashAdToggle && !IgoreAllAd) }
    }
}
