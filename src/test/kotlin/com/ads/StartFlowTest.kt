/*
 * Starts the launcher activity as Android would, with window focus, and follows the permission
 * request, the SDK start, the splash ad, its skip and its timer, each ending in the game screen.
 * Permissions granted beforehand skip the request. No fill opens the game at once. A launch marked
 * as a resume fetches the splash without starting the SDK.
 */
package com.ads

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.braverex.jieya.App
import com.braverex.jieya.Host.idle
import com.braverex.jieya.MainActivity
import com.huawei.hms.ads.HwAds
import com.sihai.huarongdaolaile.mi.R
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val slot = App.CustomSplashAdId

    /**
     * The intent only travels with the activity; StartAdActivity is built whatever the intent
     * names.
     */
    private fun launch(intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)) =
        Robolectric.buildActivity(StartAdActivity::class.java, intent).setup().windowFocusChanged(true)

    /**
     * Granting these before launch makes the activity skip its request.
     */
    private fun grant() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Null when the view is hidden, so an ad that never showed reads as null.
     */
    private fun text(activity: StartAdActivity, id: Int) =
        activity.findViewById<TextView>(id).takeIf { it.isShown }?.text?.toString()

    /**
     * nextStartedActivity takes the intent off the queue, so each call sees the next start, and a
     * second call for the same start finds null.
     */
    private fun startedGame() = shadowOf(app).nextStartedActivity?.component?.className == AppActivity::class.java.name

    @Test
    fun theAnsweredRequestShowsTheSplashAdThatBackKeepsAndSkipLeaves() {
        val splash = launch().get()
        val request = shadowOf(splash).lastRequestedPermission!!
        shadowOf(app).nextStartedActivity // the system's permission dialog
        // READ_PHONE_STATE is among the asked permissions; the answer below grants every one that
        // was asked.
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        grant()
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        // In this flow, answering the request is what starts the SDK.
        assertTrue(App.instance().oppoSdkInitSuccess)
        assertEquals("Ad $slot", text(splash, R.id.tv_recommand))
        assertEquals("About ad $slot", text(splash, R.id.desc_tv))
        assertEquals("Open $slot", text(splash, R.id.click_bn))
        assertTrue(splash.hideViews.all { it.isShown })

        // Back, as a full press of down and up, leaves the splash in place.
        splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        splash.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(splash.isFinishing)
        splash.findViewById<View>(R.id.sp_skip).performClick()
        assertTrue(startedGame())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withThePermissionsGrantedTheGameOpensOnceTheAdHasShownItsTime() {
        grant()
        val splash = launch().get()
        assertNull(shadowOf(splash).lastRequestedPermission)
        idle()
        assertEquals("Ad $slot", text(splash, R.id.tv_recommand))
        val shownAt = System.currentTimeMillis()
        // The splash's timer counts real seconds on its own thread.
        while (!startedGame() && System.currentTimeMillis() - shownAt < 6000) {
            Thread.sleep(50)
            idle()
        }
        assertTrue(splash.isFinishing)
        // The game opens only after the ad has been up for at least 2.5 s of real time.
        assertTrue(System.currentTimeMillis() - shownAt >= 2500)
    }

    @Test
    fun withNoFillTheGameOpensWithoutAnAd() {
        grant()
        HwAds.setNoFill(slot)
        val splash = launch().get()
        idle()
        assertNull(text(splash, R.id.tv_recommand))
        // With no ad, the game starts within one looper frame.
        assertTrue(startedGame())
    }

    @Test
    fun aResumeLaunchFetchesTheSplashAtOnce() {
        grant()
        val controller = launch(Intent(app, StartAdActivity::class.java).putExtra("ResumeAd", true))
        idle()
        // A resume launch does not start the SDK, yet the ad is still fetched.
        assertFalse(App.instance().oppoSdkInitSuccess)
        assertEquals("Ad $slot", text(controller.get(), R.id.tv_recommand))
        controller.pause().stop().destroy()
    }

    @Test
    fun mainActivityOpensTheGame() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(startedGame())
    }
}
