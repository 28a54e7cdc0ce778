/*
 * Shows a full-screen splash with a native ad before starting the game's AppActivity. onCreate
 * hides the ad views, sets immersive mode and checks permissions. The permission outcome leads to
 * fetchSplashAd, either directly when resuming or after App's initOppoAdSdk callback.
 * fetchSplashAd loads one native ad and starts a one-second timer on the main thread; a failed
 * load, the skip button and the timer all end in next(). next() and the pause/resume hooks share
 * mCanJump, so the jump to AppActivity waits until the activity is in the foreground.
 */
package com.ads

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.braverex.jieya.App
import com.braverex.jieya.MyLog
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.huawei.hms.ads.nativead.NativeView
import com.nostra13.universalimageloader.core.ImageLoader
import com.sihai.huarongdaolaile.mi.R
import java.util.Timer
import kotlin.concurrent.timerTask
import org.cocos2dx.javascript.AppActivity

class StartAdActivity : Activity() {

    /**
     * True when the starting intent carries ResumeAd; the ad is then fetched without calling App's
     * initOppoAdSdk.
     */
    var bResumeAd = false
    var timer: Timer? = null
    /**
     * Handshake between next() and onResume: whichever runs first only sets it. The jump to the
     * game therefore needs both the splash to have ended and the activity to be resumed. onPause
     * clears it.
     */
    @Volatile
    var mCanJump = false
    /**
     * Milliseconds counted by the timer. It is reset to 0 when fetching starts and again when the
     * ad is shown.
     */
    var passedTime = 0
    private val REQUEST_PERMISSIONS_CODE = 999
    private val mNeedRequestPMSList: MutableList<String> =
        ArrayList()

    private val FETCH_TIME_OUT = 3000L
    private val APP_TITLE = "救救小兄弟"
    private val APP_DESC = "救救我的小兄弟吧."

    /**
     * The seven views looked up in onCreate, including the skip button, kept invisible until an ad
     * loads.
     */
    val hideViews = ArrayList<View>()
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * timer ticks posted here can touch views.
     */
    val handler = Handler(Looper.myLooper()!!)





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android P, lets the layout draw under the status bar and into the short-edge
        // display cutout.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val attributes = this.window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = attributes
        }
        setContentView(R.layout.activity_splash2)



        // 获取元素信息
        val adItemViews: IntArray = intArrayOf(
            R.id.tv_recommand,
            R.id.iv_adlogo,
            R.id.ivBigImg,
            R.id.desc_tv,
            R.id.click_bn,
            R.id.sp_skip,
            com.bun.miitmdid.R.id.bottom
        )
        for ( i in 0..adItemViews.size-1){
            val adItem = this.findViewById<View>(adItemViews[i])
            hideViews.add(adItem)
            adItem.setVisibility(View.INVISIBLE)
        }



        // Defaults to false when the extra is absent.
        bResumeAd = intent.getBooleanExtra("ResumeAd",false)
        MyLog.info("当前 bResumeAd:"+bResumeAd)


        //设置沉浸式全屏显示模式
        val decorView = window.decorView
        // Immersive sticky mode hides the status and navigation bars; a swipe shows them only
        // briefly.
        val option = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_FULLSCREEN
                or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = option

        // The ad flow starts from here, either at once or later from onRequestPermissionsResult.
        checkAndRequestPermissions()
    }
    private fun showImage(url : String,imgView: ImageView){
        ImageLoader.getInstance().displayImage(url,imgView)
    }

    //动态权限申请校验逻辑
    private fun checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE)
        }


        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }


        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION)

        // When every permission is already held, no dialog is shown and the flow continues at
        // once.
        if (mNeedRequestPMSList.size == 0) {
            onGetPermission()

        } else {
            MyLog.info("mNeedRequestPMSList.size:" + mNeedRequestPMSList.size)
            for (perm in mNeedRequestPMSList) MyLog.info(perm)
            MyLog.info("==========================")

            // requestPermissions takes an array, so the list is copied into one of the same size.
            val size = mNeedRequestPMSList.size
            val PMSArray = arrayOfNulls<String>(size)
            for (i in 0 until size) {
                PMSArray[i] = mNeedRequestPMSList[i]
            }
            for( j in 0 until  size)  MyLog.info(PMSArray[j])
            ActivityCompat.requestPermissions(
                this,
                PMSArray,
                REQUEST_PERMISSIONS_CODE
            )
        }
    }


    //动态申请权限的回调方法
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {

        // Results for other request codes are ignored.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (hasNecessaryPMSGranted()) {
                onGetPermission()
            } else {
                onDonotGetPermission()
            }
        }
    }

    private fun onGetPermission() {
        MyLog.info("onGetPermission called!")
        // The initOppoAdSdk callback gets a flag: true fetches the ad, false goes straight to
        // next().
        if( bResumeAd) fetchSplashAd()
        else{
            App.instance().initOppoAdSdk {
                if(it) {
                    MyLog.info("请求插屏.....")
                    fetchSplashAd()
                }
                else{
                    MyLog.info("不请求插屏")
                    next()
                }
            }
        }


    }

    /**
     * Takes the same steps as onGetPermission, so a refused permission does not stop the splash
     * ad.
     */
    private fun onDonotGetPermission() {
        MyLog.info("onDonotGetPermission called!")
        if( bResumeAd) fetchSplashAd()
        else{
            App.instance().initOppoAdSdk {
                if(it) {
                    MyLog.info("请求插屏.....")
                    fetchSplashAd()
                }
                else{
                    MyLog.info("不请求插屏")
                    next()
                }
            }
        }


    }
    /**
     * Called when the splash ends. For example, an ad failing at 2 s while the activity is in
     * front finds mCanJump already true (set by onResume) and opens the game. If it fails while
     * paused, it only sets the flag, and the next onResume opens the game.
     */
    fun next()
    {
        if (mCanJump) {
            gotoGame()
        } else {
            mCanJump = true
        }
    }

    private fun fetchSplashAd() {
        // Leaves the splash once: the timer stops, and an ad that answers after it is not shown.
        fun leave() {
            timer?.cancel()
            timer = null
            next()
        }
        val nativeView = findViewById<NativeView>(R.id.splash_ad_root)
        NativeAdLoader.Builder(this, App.CustomSplashAdId)
            .setNativeAdLoadedListener { nativeAd ->
                if (timer == null) return@setNativeAdLoadedListener
                nativeView.titleView = findViewById(R.id.tv_recommand)
                (nativeView.titleView as TextView).text = nativeAd.title
                nativeView.mediaView = findViewById(R.id.ivBigImg)
                nativeView.mediaView.mediaContent = nativeAd.mediaContent
                nativeView.descriptionView = findViewById(R.id.desc_tv)
                (nativeView.descriptionView as TextView).text = nativeAd.description
                nativeView.callToActionView = findViewById(R.id.click_bn)
                (nativeView.callToActionView as Button).text = nativeAd.callToAction
                nativeView.setNativeAd(nativeAd)
                // Only now do the title, image, description, button and skip view become visible.
                for (view in hideViews) view.visibility = View.VISIBLE
                // From here the timer counts how long the ad has shown.
                passedTime = 0
            }
            .setAdListener(object : AdListener() {
                override fun onAdFailed(errorCode: Int) {
                    MyLog.info("开屏广告加载失败 errorCode:$errorCode")
                    leave()
                }
            })
            .build().loadAd(AdParam.Builder().build())
        // The skip button is in hideViews, so it can only be clicked once an ad has been shown.
        findViewById<View>(R.id.sp_skip).setOnClickListener { leave() }

        passedTime = 0
        timer = Timer()
        // Counts each second on the main thread, first the wait for an answer, then the ad's time
        // on screen; either one reaching FETCH_TIME_OUT leaves.
        timer!!.schedule(timerTask {
            handler.post {
                passedTime += 1000
                // Checking timer guards against ticks already posted before leave() cancelled it.
                // With no answer, ticks at 1, 2 and 3 s bring passedTime to 3000 and leave. If an
                // ad loads at 1.5 s, the count resets, and the ad stays up until the tick at 4 s.
                if (timer != null && passedTime >= FETCH_TIME_OUT) leave()
            }
        }, 1000, 1000)
    }




    private fun gotoGame() {
        // Prevents a second start of AppActivity once the activity is already finishing.
        if (isFinishing) {
            return
        }
        MyLog.info("===========跳转到AppActivity")
// 加载应用主界面
        val intent = Intent(this@StartAdActivity, AppActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack.
        finish()
    }
    private fun hasNecessaryPMSGranted(): Boolean {
        // From Android Q the check always passes. Below it, only READ_PHONE_STATE decides; storage
        // and location do not count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        return if (ActivityCompat.checkSelfPermission(
                this,
                        Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED) {

            true
        } else false
    }
    override fun onPause() {
        super.onPause()
        MyLog.info("StartAd onPause called!")
        // Clearing it makes a next() call during the pause only set the flag, deferring the jump
        // until onResume.
        mCanJump = false;

    }
    override fun onResume() {
        super.onResume()
        MyLog.info("StartAd onResume called!")
        // If next() ran while paused, the flag is true here and the jump happens now. Otherwise
        // this arms it for the next call to next().
        if( mCanJump) next()
        mCanJump = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it schedules no further ticks once the activity is destroyed.
        if (timer != null) {
            timer!!.cancel()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Back and home key events are consumed rather than passed on, so the splash ends only
            // through next().
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }


}
