/*
 * Loads a Huawei native ad for one ad id and renders it into a layout overlaid on the activity.
 * show stores a result callback and starts a load. The loader's listeners replace the held ad and
 * report success or failure. The caller then calls showAd, which picks the big or banner rendering
 * and binds the ad's assets to the NativeView. The overlay is inflated on the first load and only
 * toggled between visible and gone afterwards.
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
import com.ads.adlogic.DialogAdLogic
import com.braverex.jieya.AndroidUtils
import com.braverex.jieya.App
import com.braverex.jieya.MyAnimUtil
import com.braverex.jieya.MyLog
import com.braverex.jieya.Strategy
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.VideoOperator
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.huawei.hms.ads.nativead.NativeView
import com.nostra13.universalimageloader.core.ImageLoader
import com.sihai.huarongdaolaile.mi.R
import org.cocos2dx.javascript.AppActivity

class MyNativeAd(
    private val adId: String,
    private val layoutId: Int
) {

    /**
     * Holds the last loaded ad, which is what showAd renders. It is null before any load, after a
     * failure and after a click.
     */
    private var mNativeAd: NativeAd? = null
    /**
     * Stays null until the first load inflates the layout, so adContainerView and the show methods
     * depend on show() having run first.
     */
    private var customAdContainer: NativeView? = null
    private var adContainer: ViewGroup? = null
    /**
     * Receives each load's result. hide() clears it, so a load still in flight finishes without
     * notifying anyone.
     */
    private var adStateCallback: ((Boolean)->Unit)? = null

    /**
     * Each call starts a fresh load; the result replaces mNativeAd, destroying the ad it held, and
     * is passed to adStateCallback.
     */
    private fun loadNativeAd(act: Activity) {
        // The layout is inflated once and added over the activity content at full width and
        // wrapped height; it stays hidden until a load fills it.
        if (adContainer == null) {
            val inflater = LayoutInflater.from(act)
            val view = inflater.inflate(layoutId, null, false)
            act.addContentView(view, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ))
            adContainer = view as ViewGroup
            customAdContainer = view.findViewById(R.id.native_ad_container)
            customAdContainer?.visibility = View.GONE
        }


        val builder = NativeAdLoader.Builder(act, adId)
            .setNativeAdLoadedListener { myNativeAd ->
                MyLog.info("MyNativeAd === 加载成功")
                // Destroying the previous ad before replacing it keeps at most one loaded ad per
                // instance.
                mNativeAd?.destroy()
                mNativeAd = myNativeAd
                // The callback only reports that an ad is ready. The caller must still call showAd
                // to bind and display it.
                adStateCallback?.invoke(true)
            }
            .setAdListener(object : AdListener() {
                override fun onAdFailed(errorCode: Int) {
                    MyLog.info("MyNativeAd === onAdFailed! errorCode:$errorCode")
                    // Without a held ad, a later showAd only logs.
                    mNativeAd = null
                    adStateCallback?.invoke(false)
                }

                override fun onAdClicked() {
                    // A click hides and destroys the native ad and records the click in App.
                    customAdContainer?.visibility = View.GONE
                    mNativeAd?.destroy()
                    mNativeAd = null
                    App.instance().adClicked = true
                }

            })
        val loader = builder.build()
        val adParam = AdParam.Builder().build()
        loader.loadAd(adParam)
    }


    fun showAd() {
        if (mNativeAd != null) {
            // Layout-based dispatch only applies when the big and banner ad ids are the same
            if ("z7lp6g131c" == "k5282y0buh") {
                when (layoutId) {
                    R.layout.activity_nav_banner -> showBannerAdLayout(mNativeAd!!)
                    R.layout.activity_nav_big, R.layout.activity_nav_big_small -> showBigAdLayout(mNativeAd!!)
                    else -> MyLog.info("===========unknow adId:$adId")
                }
            } else {
                // The ad id picks the layout: two ids render the big layout and two the banner
                // layout. Any other id only logs and nothing is shown.
                when (adId) {
                    "z7lp6g131c", "t6ls4t9hu6" -> showBigAdLayout(mNativeAd!!)
                    "k5282y0buh", "x4etrp0yqr" -> showBannerAdLayout(mNativeAd!!)
                    else -> MyLog.info("===========unknow adId:$adId")
                }
            }
        } else {
            MyLog.info("adData is null or isInValid!")
        }
    }

    /**
     * Throws if read before the first load has inflated the layout, because customAdContainer is
     * still null then.
     */
    val adContainerView: View
        get() = customAdContainer!!

    private fun showImage(url: String, imageView: ImageView) {
        ImageLoader.getInstance().displayImage(url, imageView)
    }

    private fun showBigAdLayout(nativeAd: NativeAd) {
        MyLog.info("showBigAdLayout============== Called!")
        customAdContainer?.visibility = View.VISIBLE

        // The title, media and call-to-action views are registered on the NativeView so the SDK
        // knows which child views carry the ad's assets.
        customAdContainer!!.titleView = customAdContainer!!.findViewById(R.id.title_tv)
        customAdContainer!!.mediaView = customAdContainer!!.findViewById<MediaView>(R.id.ivBigImg)

        (customAdContainer!!.titleView as TextView).text = nativeAd.title

        val bnClose = customAdContainer!!.findViewById<Button>(R.id.click_bn)
        bnClose.visibility = View.VISIBLE
        customAdContainer!!.callToActionView = bnClose
        // An ad with no call-to-action text falls back to a fixed install label.
        if (nativeAd.callToAction == null || nativeAd.callToAction.isEmpty()) {
            bnClose.text = "安装"
        } else {
            bnClose.text = nativeAd.callToAction
        }

        customAdContainer!!.mediaView.setMediaContent(nativeAd.mediaContent)

        val weakLayout = customAdContainer!!.findViewById<RelativeLayout>(R.id.misLayout)
        if (Strategy.isCrazyAd()) {
            // The media area's height is the strategy height plus 200 dp, converted to pixels.
            // With a strategy height of 100 this is dp2px(300).
            weakLayout.layoutParams.height = AndroidUtils.dp2px(Strategy.crazyHeight+200)
        } else {
            weakLayout.layoutParams.height = AndroidUtils.dp2px(Strategy.normalHeight+200)
        }
        // Closing hides the view but keeps the ad. The regular banner is then shown unless
        // DialogAdLogic.bOnly is set.
        customAdContainer!!.findViewById<View>(R.id.close_iv).setOnClickListener {
            customAdContainer?.visibility = View.GONE
            if (!DialogAdLogic.bOnly) {
                AppActivity.showBanner()
            }
        }

        val videoOperator = nativeAd.videoOperator
        // Only ads that carry video get the lifecycle listener, whose callbacks are all empty.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener)
        }
        // setNativeAd comes last, so every view registered above is in place when the ad is
        // attached.
        customAdContainer!!.setNativeAd(nativeAd)
    }

    private fun showBannerAdLayout(nativeAd: NativeAd) {
        customAdContainer?.visibility = View.VISIBLE
        customAdContainer!!.titleView = customAdContainer!!.findViewById(R.id.title_tv)
        customAdContainer!!.mediaView = customAdContainer!!.findViewById<MediaView>(R.id.ivBigImg)
        // The banner layout also registers a description view, which the big layout does not.
        customAdContainer!!.descriptionView = customAdContainer!!.findViewById(R.id.desc_tv)
        customAdContainer!!.callToActionView =
            customAdContainer!!.findViewById<Button>(R.id.click_bn)
        (customAdContainer!!.titleView as TextView).text = nativeAd.title
        customAdContainer!!.mediaView.setMediaContent(nativeAd.mediaContent)
        val btn = (customAdContainer!!.callToActionView as Button)
        if (nativeAd.callToAction == null || nativeAd.callToAction.isEmpty()) {
            btn.text = "点击查看"
        } else {
            btn.text = nativeAd.callToAction
        }
        (customAdContainer!!.descriptionView as TextView).text = nativeAd.description


        // 广告下移
        val re2 = customAdContainer!!.findViewById<RelativeLayout>(R.id.re2)
        val layoutP = re2.layoutParams as ViewGroup.MarginLayoutParams
        if (Strategy.isCrazyAd()) {
            // Moves the banner block down by the strategy height in dp, without the extra 200 dp
            // that the big layout adds.
            layoutP.topMargin = AndroidUtils.dp2px(Strategy.crazyHeight)
        } else {
            layoutP.topMargin = AndroidUtils.dp2px(Strategy.normalHeight)
        }
        // The call-to-action button starts a scale animation each time the banner is rendered.
        MyAnimUtil.scaleAnim(btn).start()

        val videoOperator = nativeAd.videoOperator
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener)
        }
        customAdContainer!!.findViewById<View>(R.id.close_iv).setOnClickListener {
            customAdContainer?.visibility = View.GONE
            if (!DialogAdLogic.bOnly) {
                AppActivity.showBanner()
            }
        }

        customAdContainer!!.setNativeAd(nativeAd)
    }

    fun hide() {
        // Hiding keeps mNativeAd, so a later showAd can display the same ad again without a new
        // load.
        customAdContainer?.visibility = View.GONE
        adStateCallback = null
    }


    fun show(cb: (Boolean) -> Unit){
        // Each call replaces the callback and starts a new load, even if an ad is already held.
        adStateCallback = cb
        loadNativeAd(AppActivity.instance())
    }

    private val videoLifecycleListener: VideoOperator.VideoLifecycleListener =
        object : VideoOperator.VideoLifecycleListener() {}
}
