/*
 * Watches activity lifecycle events for the whole application and opens HwResumeAdActivity when
 * the game's AppActivity returns to the foreground. registResumeAd installs one set of callbacks
 * on the Application. onActivityPaused and onActivityResumed store class names in
 * pausedActivityName and resumedActivityName, and the resume handler compares the two.
 */
package com.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.braverex.jieya.App
import com.braverex.jieya.MyLog

import kotlin.jvm.JvmStatic

import org.cocos2dx.javascript.AppActivity

object ResumeAdUtil {
    /**
     * Set before the callbacks are registered, so repeated calls to registResumeAd never add a
     * second set.
     */
    var hasRegisted = false

    @JvmStatic
    fun registResumeAd(app: Application) {
        if(hasRegisted){
            return
        }
        hasRegisted = true
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                MyLog.info("onActivityCreated action:" + activity.javaClass.name)
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                MyLog.info("onActivityResumed action:" + activity.javaClass.name)
                resumedActivityName = activity.javaClass.name
                // Fires only when AppActivity is both the last paused and the just-resumed
                // activity. If AppActivity starts HwResumeAdActivity, that ad activity's own pause
                // later overwrites pausedActivityName, so AppActivity's next resume does not
                // launch another ad.
                if (resumedActivityName == pausedActivityName && resumedActivityName == "org.cocos2dx.javascript.AppActivity") {
                    // SingleDialogAd sets this flag when its ad is clicked, so coming back from
                    // the ad's destination shows no resume ad.
                    if (App.instance().adClicked) {
                        return
                    }
                    AppActivity.instance().hasResumeAd = true
                    AppActivity.instance().startActivity(Intent(AppActivity.instance(), HwResumeAdActivity::class.java));
                }
            }

            override fun onActivityPaused(activity: Activity) {
                MyLog.info("onActivityPaused action:" + activity.javaClass.name)
                pausedActivityName = activity.javaClass.name
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                MyLog.info("onActivityDestroyed action:" + activity.javaClass.name)
            }

        })

        MyLog.info("注册恢复插屏广告成功!")

    }

    var pausedActivityName: String = ""
    var resumedActivityName: String = ""
}
