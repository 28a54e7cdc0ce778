/*
 * Loads one native ad for a given ad unit and shows it as an overlay on top of AppActivity's
 * content. show(cb) stores the callback and starts a load. The loaded listener keeps the ad and
 * reports true, and a failure clears it and reports false. The caller then calls showAd(), which
 * fills a shared container with one of three random layouts, binds the ad and wires a close button
 * that calls AppActivity.hideSingleDialogAd(). hide() empties the container and drops the
 * callback, so later load results are not reported.
 */
package com.ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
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

class SingleDialogAd(private val adId: String) {
    /**
     * Inflated and added to the activity's content on the first load, then reused for every later
     * load; hide() only removes its children.
     */
    private var adContainer: ViewGroup? = null
    private var adStateCallback: ((Boolean) -> Unit)? = null
    /**
     * Holds the last loaded ad, which showAd() reads; a newly loaded ad destroys the one it
     * replaces.
     */
    private var mNativeAd: NativeAd? = null

    private fun loadNativeAd(act: Activity) {
        if (this.adContainer == null) {
            val view = LayoutInflater.from(act)
                .inflate(R.layout.activity_nav_dialog_more_styles, null, false)
            act.addContentView(view, RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            adContainer = view as ViewGroup
        }

        val builder = NativeAdLoader.Builder(act, adId)

        builder.setNativeAdLoadedListener { ad ->
            MyLog.info("MyNativeAd === 加载成功")
            // The ad is stored before the callback runs, so a callback that calls showAd() finds
            // it. The ad it replaces is destroyed.
            mNativeAd?.destroy()
            mNativeAd = ad
            adStateCallback?.invoke(true)
        }.setAdListener(object : AdListener() {
            // Clearing the ad makes a later showAd() log a message instead of showing a stale ad.
            override fun onAdFailed(errorCode: Int) {
                MyLog.info("MyNativeAd === onAdFailed! errorCode:$errorCode")
                mNativeAd = null
                adStateCallback?.invoke(false)
            }

            // Sets the adClicked flag that ResumeAdUtil checks, so returning from the ad's
            // destination does not trigger a resume ad.
            override fun onAdClicked() {
                App.instance().adClicked = true
                mNativeAd?.destroy()
                AppActivity.hideSingleDialogAd()
            }
        })

        val adLoader = builder.build()
        adLoader.loadAd(AdParam.Builder().build())
    }

    private fun showImage(url: String, imageView: ImageView) =
        ImageLoader.getInstance().displayImage(url, imageView)

    private fun showDialogAdLayout(nativeAd: NativeAd) {
        adContainer!!.let { viewGroup ->
            viewGroup.removeAllViews()
            // Math.random() times 100 truncates to a value from 0 to 99, and modulo 3 picks the
            // style. For example, 57 gives index 0 and style_0, and 58 gives index 1 and style_1.
            // Index 0 gets 34 of the 100 values, while 1 and 2 get 33 each.
            val choseIndex = (Math.random() * 100).toInt() % 3
            val adLayoutId = when (choseIndex) {
                2 -> R.layout.activity_style_2
                1 -> R.layout.activity_style_1
                else -> R.layout.activity_style_0
            }
            viewGroup.addView(LayoutInflater.from(viewGroup.context).inflate(adLayoutId, null, false))

            // Every style layout must contain these ids, from native_ad_container through the two
            // close layouts, because the lookups are used without null checks.
            val nativeView = viewGroup.findViewById<NativeView>(R.id.native_ad_container)
            nativeView.visibility = View.VISIBLE

            // 注册视频内容视图。
            nativeView.titleView = nativeView.findViewById(R.id.title_tv)
            nativeView.mediaView = nativeView.findViewById(R.id.ivBigImg)
            nativeView.descriptionView = nativeView.findViewById(R.id.desc_tv)
            val ctaBtn = nativeView.findViewById<Button>(R.id.click_bn)
            nativeView.callToActionView = ctaBtn

            (nativeView.titleView as TextView).text = nativeAd.title
            nativeView.mediaView.mediaContent = nativeAd.mediaContent

            // 有描述时显示描述，否则用标题填充描述视图。
            if (!nativeAd.description.isNullOrEmpty()) {
                nativeView.descriptionView.visibility = View.VISIBLE
                (nativeView.descriptionView as TextView).text = nativeAd.description
            } else if (!nativeAd.title.isNullOrEmpty()) {
                (nativeView.descriptionView as TextView).text = nativeAd.title
            }

            MyAnimUtil.scaleAnim(ctaBtn).start()

            var leftCloseLayout: View = nativeView.findViewById(R.id.left_closeLayout)
            var rightCloseLayout: View = nativeView.findViewById(R.id.right_closeLayout)
            var closeIv: View
            val closeTime = 1000
            // Picks a random side for the close button. After the else branch, leftCloseLayout
            // refers to whichever layout is visible, and the alpha code below relies on that.
            if (Math.random() > 0.5) {
                leftCloseLayout.visibility = View.VISIBLE
                rightCloseLayout.visibility = View.INVISIBLE
                closeIv = leftCloseLayout.findViewById(R.id.left_close_iv)
            } else {
                leftCloseLayout.visibility = View.INVISIBLE
                rightCloseLayout.visibility = View.VISIBLE
                closeIv = rightCloseLayout.findViewById(R.id.right_close_iv)
                leftCloseLayout = rightCloseLayout
            }
            // In crazy mode the close area starts fully transparent and the icon is scaled by the
            // server rate. The click listener is attached only when the delayed runnable runs.
            // crazyAdsXDelayTime is multiplied by closeTime to get milliseconds, so a value of 2
            // gives 2000 ms.
            if (Strategy.isCrazyAd()) {
                //延迟出现
                leftCloseLayout.alpha = 0.0f
                val closeScale = App.instance().serverCfg.crazyAdsCpAdsXScaleRate
                val delayTime =
                    (App.instance().serverCfg.crazyAdsXDelayTime * closeTime).toLong()
                closeIv.scaleX = closeScale
                closeIv.scaleY = closeScale
                App.instance().handler.postDelayed(object : Runnable {
                    override fun run() {
                        leftCloseLayout.alpha = 1.0f
                        closeIv.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                nativeView.visibility = View.GONE
                                nativeAd.destroy()
                                AppActivity.hideSingleDialogAd()
                            }
                        })
                    }
                }, delayTime)
            } else {
                //立刻出现
                leftCloseLayout.alpha = 1.0f
                // Otherwise the icon uses a fixed 0.7 scale and closes the dialog on the first
                // click.
                closeIv.scaleX = 0.7f
                closeIv.scaleY = 0.7f
                closeIv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        nativeView.visibility = View.GONE
                        nativeAd.destroy()
                        AppActivity.hideSingleDialogAd()
                    }
                })
            }

            nativeView.setNativeAd(nativeAd)
        }
    }

    /**
     * Does not load anything. It shows whatever ad the last load stored, so it must follow a
     * show() callback that reported true.
     */
    fun showAd() {
        if (mNativeAd != null) {
            showDialogAdLayout(mNativeAd!!)
        } else {
            MyLog.info("adData is null or isInValid!")
        }
    }

    fun hide() {
        adContainer?.removeAllViews()
        adStateCallback = null
    }

    /**
     * The callback is stored before loading so the listeners can report to it; each call starts a
     * new request.
     */
    fun show(cb: (Boolean) -> Unit) {
        adStateCallback = cb
        loadNativeAd(AppActivity.instance())
    }
}
