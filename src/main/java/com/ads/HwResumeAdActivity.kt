/*
 * Runs a full-screen splash ad and, whatever happens, ends by opening AppActivity and finishing
 * itself through jump. If the splash ad fails to load, a native ad is loaded instead and shown
 * with a skip button. A delayed timeout message acts as a fallback: it is set to 10 s for the
 * splash ad and reset to 5 s for the native ad, and when it fires while the window has focus, the
 * activity jumps. hasPaused makes jump run once per visible period. sysSplashFailed stops the
 * splash dismiss callback from jumping while the fallback native ad is in charge.
 */
package com.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.huawei.hms.ads.nativead.NativeView
import com.huawei.hms.ads.splash.SplashView
import com.sihai.huarongdaolaile.mi.R
import org.cocos2dx.javascript.AppActivity

class HwResumeAdActivity : Activity() {
    var splashView: SplashView? = null
    /**
     * Timeout in milliseconds used for the splash ad.
     */
    private val AD_TIMEOUT = 10000
    private val MSG_AD_TIMEOUT = 1001
    private var hasPaused = false
    var sysSplashFailed = false

    /**
     * Handling ad timeout
     */
    @SuppressLint("HandlerLeak")
    private val timeoutHandler = Handler(Handler.Callback {
        // Jumps only while the window has focus. Returning false lets the Handler's own
        // handleMessage run as well.
        if (hasWindowFocus()) {
            jump()
        }
        false
    })

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 28 and above, the status bar is made translucent and content extends into display
        // cutouts on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        setContentView(R.layout.hw_splash)
        // Obtain the ad view.
        splashView = findViewById(R.id.splash_ad_view)
        // Load the Ad and jump to the home screen if no ad is loaded or displayed within the timeout interval.
        loadAd()
    }

    /**
     * Called for jump
     */
    private fun jump() {
        // hasPaused doubles as an "already left" flag. The first call sets it, and later calls do
        // nothing until onRestart clears it.
        if (!hasPaused) {
            hasPaused = true
            val intent = Intent(this@HwResumeAdActivity, AppActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onStop() {
        // Going to the background cancels the pending timeout and blocks any jump until the
        // activity restarts.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT)
        hasPaused = true
        super.onStop()
    }

    override fun onRestart() {
        // When the user returns after a stop, the activity goes straight to AppActivity instead of
        // showing the ad again.
        super.onRestart()
        hasPaused = false
        jump()
    }

    private fun showSecondAd(nativeAd: NativeAd) {
        val view = layoutInflater.inflate(R.layout.activity_splash2, null)
        val nativeView = view as NativeView

        // 为NativeView注册标题视图，注册后Native引擎将根据用户在视图上的操作，自动处理点击或触摸事件。
        nativeView.titleView = nativeView.findViewById(R.id.tv_recommand)
        (nativeView.titleView as TextView).text = nativeAd.title
        nativeView.mediaView = nativeView.findViewById(R.id.ivBigImg)
        nativeView.mediaView.mediaContent = nativeAd.mediaContent
        nativeView.callToActionView = nativeView.findViewById(R.id.click_bn)
        // The call-to-action text is set, and the button shown, only when the ad provides a value;
        // an empty string still counts as present.
        if (nativeAd.callToAction != null) {
            (nativeView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.callToAction != null) {
            nativeView.callToActionView.visibility = View.VISIBLE
        } else {
            nativeView.callToActionView.visibility = View.INVISIBLE
        }
        nativeView.findViewById<View>(R.id.sp_skip).setOnClickListener { jump() }
        nativeView.setNativeAd(nativeAd)
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Added full-screen on top of the splash layout.
        addContentView(nativeView, layoutParams)
    }

    /**
     * Called only after the splash ad fails. Its 5 s timeout is not cancelled when the ad loads,
     * so a loaded native ad stays at most about 5 s before the jump, if the window has focus.
     */
    fun loadSecondAd () {
        // 定义NativeAdLoader对象，builder中的两个入参分别是上下文 context 和 广告位ID 。
        val builder = NativeAdLoader.Builder(this, "x7uon42g0g")

        // 监听广告加载成功事件，加载成功后，调用showSecondAd显示内容
        builder.setNativeAdLoadedListener { nativeAd ->
            showSecondAd(nativeAd)
        }

        // 监听广告标准事件，通过该Listener可以得到广告加载失败的状态
        val adListener: AdListener = object : AdListener() {
            override fun onAdFailed(errorCode: Int) {
                jump()
            }
        }

        builder.setAdListener(adListener)
        val nativeAdLoader = builder.build()

        // 然后调用AdLoader对象的loadAd方法加载广告
        nativeAdLoader.loadAd(AdParam.Builder().build())

        timeoutHandler.removeMessages(MSG_AD_TIMEOUT)
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, 5000)
    }

    /**
     * Load an ad.
     */
    private fun loadAd() {
        // Declare the ad display request parameters.
        val adParam = AdParam.Builder().build()
        // Set the ad listener.
        val loadListener: SplashView.SplashAdLoadListener = object : SplashView.SplashAdLoadListener() {
            // Called when the ad display ends.
            override fun onAdDismissed() {
                // After a splash failure, the fallback's skip, failure or timeout path decides
                // when to leave.
                if (!sysSplashFailed) {
                    // Display the app's launch screen.
                    jump()
                }
            }

            // Called when an ad fails to be loaded.
            override fun onAdFailedToLoad(errorCode: Int) {
                sysSplashFailed = true
                loadSecondAd()
            }

            override fun onAdLoaded() {}
        }
        // Load an ad.
        splashView!!.load("a84h19y2pp", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, loadListener)
        // Set the ad loading timeout interval.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT)
        // Starts the 10 s limit; if the activity is still here with focus, it jumps whatever state
        // the ad is in.
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT.toLong())
    }
}
