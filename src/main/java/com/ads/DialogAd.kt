/*
 * Shows an interstitial-style popup built from a native ad inside a full-screen overlay on the
 * game activity. Loading and showing happen in two calls. show(cb) stores the callback and starts
 * a load. The loader's listeners store the ad and report true, or clear it and report false.
 * showAd then renders the stored ad into the overlay, using one of three randomly chosen layouts
 * and a close button placed on a random side. hide empties the overlay and drops the callback, so
 * later load results reach no one.
 */
package com.ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.braverex.jieya.App
import com.braverex.jieya.MyAnimUtil
import com.braverex.jieya.MyLog
import com.braverex.jieya.Strategy
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.huawei.hms.ads.nativead.NativeView
import com.nostra13.universalimageloader.core.ImageLoader
import com.sihai.huarongdaolaile.mi.R
import org.cocos2dx.javascript.AppActivity

// 插屏广告，用原生广告自绘的弹窗来实现
class DialogAd(private val adId: String /*插屏广告位ID*/) {
    /**
     * Latest successfully loaded ad, read by showAd. Each new load replaces it, and a failed load
     * sets it to null.
     */
    private var mNativeAd: NativeAd? = null
    /**
     * Overlay created on the first load and reused afterwards; every render clears it and inflates
     * a fresh style layout into it.
     */
    private var adContainer: ViewGroup? = null
    /**
     * Set by show and cleared by hide; listeners call it only while it is non-null.
     */
    private var adStateCallback: ((Boolean)->Unit)? = null
    private fun loadNativeAd(act: Activity) {
        // The overlay is added to the activity only once, so repeated show calls reuse it instead
        // of stacking new full-screen views.
        if (adContainer == null){
            var view = LayoutInflater.from(act)
                    .inflate(R.layout.activity_nav_dialog_more_styles, null, false)
            val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )
            act.addContentView(view, layoutParams)

            adContainer = view as ViewGroup
        }
        val builder = NativeAdLoader.Builder(act, adId)

        // 监听广告加载成功事件，加载成功后保存广告并通知回调
        builder.setNativeAdLoadedListener { nativeAd ->
            MyLog.info("MyNativeAd === 加载成功")
            // Loading and showing are separate steps. The caller learns of success here and then
            // calls showAd to render this ad. The ad it replaces is destroyed.
            mNativeAd?.destroy()
            mNativeAd = nativeAd
            this.adStateCallback?.invoke(true)
        }

        // 监听广告标准事件，通过该Listener可以得到广告加载失败的状态和点击事件
        val adListener: AdListener = object : AdListener() {
            override fun onAdFailed(errorCode: Int) {
                MyLog.info("MyNativeAd === onAdFailed! errorCode:" + errorCode)
                mNativeAd = null
                adStateCallback?.invoke(false)
            }

            override fun onAdClicked() {
                // Sets the app-wide click flag, empties the overlay, destroys the ad and chains
                // straight to the big native ad.
                App.instance().adClicked = true
                adContainer?.removeAllViews()
                mNativeAd?.destroy()

                AppActivity.showBigNativeAd()
            }
        }

        builder.setAdListener(adListener)
        val nativeAdLoader = builder.build()

        // 然后调用AdLoader对象的loadAd方法加载广告
        nativeAdLoader.loadAd(AdParam.Builder().build())
    }

    private fun showImage(url: String, imageView: ImageView) {
        ImageLoader.getInstance().displayImage(url, imageView)
    }

    private fun showDialogAdLayout(nativeAd: NativeAd) {
        adContainer!!.removeAllViews()

        // 随机选择一种弹窗布局样式
        val styleIndex: Int = ((Math.random() * 100).toInt() % 3)
        val resId: Int = when(styleIndex) {
            1 -> R.layout.activity_style_1
            2 -> R.layout.activity_style_2
            else -> R.layout.activity_style_0
        }

        adContainer!!.addView(LayoutInflater.from(adContainer!!.context).inflate(resId, null, false))

        // Every style layout must contain native_ad_container and the child ids looked up below,
        // because the results are used as non-null views.
        val nativeView: NativeView = adContainer!!.findViewById<NativeView>(R.id.native_ad_container)
        // 显示该NativeView
        nativeView.visibility = View.VISIBLE
        // 为NativeView注册标题、媒体、描述和按钮视图

        nativeView.titleView = nativeView.findViewById(R.id.title_tv)
        nativeView.mediaView = nativeView.findViewById(R.id.ivBigImg)
        nativeView.descriptionView = nativeView.findViewById(R.id.desc_tv)
        val btnView: Button = nativeView.findViewById(R.id.click_bn)
        nativeView.callToActionView = btnView

        // 呼出action按钮文字，如果没有获取到，则默认为'安装'
        if (nativeAd.callToAction.isNullOrEmpty()) {
            (nativeView.callToActionView as Button).text = "安装"
        } else {
            (nativeView.callToActionView as Button).text = nativeAd.callToAction
        }

        // 填充主标题内容
        (nativeView.titleView as TextView).text = nativeAd.title

        nativeView.mediaView.mediaContent = nativeAd.mediaContent

        // 没有描述时用标题代替
        if (nativeAd.description.isNullOrEmpty().not()) {
            nativeView.descriptionView.visibility = View.VISIBLE
            (nativeView.descriptionView as TextView).text = nativeAd.description
        } else {
            if (nativeAd.title.isNullOrEmpty().not()) {
                (nativeView.descriptionView as TextView).text = nativeAd.title
            }
        }

        /******** 动画效果 *********/
        val anim = MyAnimUtil.scaleAnim(btnView)
        anim.start()
        // 关闭按钮随机出现在左侧或右侧
        var mCloseLayoutView: View = nativeView.findViewById(R.id.left_closeLayout)
        val rightCloseLayout: View = nativeView.findViewById(R.id.right_closeLayout)
        // Each side is chosen about half the time. mCloseLayoutView is reassigned to the right
        // layout so that the alpha changes below act on the side that is actually shown.
        val mCloseView: View = if (Math.random() > 0.5) {
            mCloseLayoutView.visibility = View.VISIBLE
            rightCloseLayout.visibility = View.INVISIBLE
            mCloseLayoutView.findViewById(R.id.left_close_iv)
        } else {
            mCloseLayoutView.visibility = View.INVISIBLE
            rightCloseLayout.visibility = View.VISIBLE
            mCloseLayoutView = rightCloseLayout
            mCloseLayoutView.findViewById(R.id.right_close_iv)
        }

        val isCrazyAds = Strategy.isCrazyAd()
        // In this mode the close area is transparent and has no click listener until the
        // server-configured delay has passed. For example, a delay of 1.5 s becomes 1500 ms. The
        // button scale also comes from the server config.
        if (isCrazyAds) {
            // 关闭按钮先隐藏，延时后才显示并可点击
            mCloseLayoutView.alpha = 0.0F
            val cpScaleX = App.instance().serverCfg.crazyAdsCpAdsXScaleRate
            val delaytime: Long = (App.instance().serverCfg.crazyAdsXDelayTime * 1000).toLong()

            mCloseView.scaleX = cpScaleX
            mCloseView.scaleY = cpScaleX
            App.instance().handler.postDelayed({
                mCloseLayoutView.alpha = 1F
                mCloseView.setOnClickListener {
                    nativeView.visibility = View.GONE
                    nativeAd.destroy()
                    AppActivity.showBigNativeAd()
                }
            }, delaytime)
        } else {
            // Normal mode shows the close button at once, at 70% size.
            mCloseLayoutView.alpha = 1F

            mCloseView.scaleX = 0.7F
            mCloseView.scaleY = 0.7F

            // Closing hides the ad view instead of removing it, destroys the ad and then opens the
            // big native ad.
            mCloseView.setOnClickListener {
                nativeView.visibility = View.GONE
                nativeAd.destroy()
                AppActivity.showBigNativeAd()
            }
        }

        // 获取广告关联的视频管理器
        val vc = nativeAd.videoOperator

        vc.hasVideo()

        // 将NativeAd注册到NativeView
        nativeView.setNativeAd(nativeAd)
    }

    /**
     * Renders only an ad already delivered through the load callback; with none, it just logs.
     */
    fun showAd() {
        if (mNativeAd != null) {
            // 展示广告
            showDialogAdLayout(mNativeAd!!)
        } else {
            MyLog.info("adData is null or isInValid!")
        }
    }

    /**
     * Clearing the callback means a load still in flight finishes silently.
     */
    fun hide() {
        adContainer?.removeAllViews()
        this.adStateCallback = null
    }

    /**
     * Each call starts a new load and replaces any earlier callback.
     */
    fun show(cb: (Boolean)->Unit) {
        this.adStateCallback = cb
        val activity = AppActivity.instance()

        loadNativeAd(activity)
    }
}
