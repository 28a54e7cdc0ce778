/*
 * Helpers the tests use in Android's place: starting the game screen, moving the main looper's
 * clock, and finding views by text or id in an activity's window. The config fetch answers on
 * another thread and its answer waits on the main looper, so awaitConfig and startGame wait for it
 * before anything reads the config.
 */
package com.braverex.jieya

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ads.ResumeAdUtil
import com.sihai.huarongdaolaile.mi.R
import org.cocos2dx.javascript.AppActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** What the tests do in Android's place. */
object Host {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Waits for the answer of the config fetch that App.onCreate started, and runs it. */
    fun awaitConfig() {
        // Up to 500 waits of 10 ms, about 5 s of real time. The looper runs as soon as a task is
        // queued, and the call returns quietly if none comes.
        repeat(500) {
            if (!looper.isIdle) return looper.idle()
            Thread.sleep(10)
        }
    }

    /** Launches the game screen as a new process does, once the config has come. */
    fun startGame(): ActivityController<AppActivity> {
        // A static flag can outlive an earlier test's Application, so it is cleared before this
        // test's game starts.
        ResumeAdUtil.hasRegisted = false
        // Robolectric plays an endless pulse twice and moves the clock through it; at scale 0 the
        // pulse takes no time.
        ValueAnimator.setDurationScale(0f)
        awaitConfig()
        return Robolectric.buildActivity(AppActivity::class.java).setup()
    }

    /** Runs the main looper for the given seconds of its clock, or for one frame. */
    fun idle(seconds: Double = 0.016) = looper.idleFor(Duration.ofMillis((seconds * 1000).toLong()))

    /**
     * Depth-first, parent before children, returning the first view that passes.
     */
    fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Whether a view that reads text is on screen. */
    fun shown(activity: Activity, text: String) =
        find(activity.window.decorView) { it is TextView && it.text == text && it.isShown } != null

    /** The close button of the dialog ad on screen, in its layout that the side shows. */
    fun dialogClose(activity: Activity): View {
        // The cast throws when no close layout is shown.
        val side = find(activity.window.decorView) {
            (it.id == R.id.left_closeLayout || it.id == R.id.right_closeLayout) && it.isShown
        } as ViewGroup
        return side.getChildAt(0)
    }

    /** The big native ad's top spacer and the banner's top margin, each shown by the game's call. */
    fun nativeAdOffsets(game: AppActivity): Pair<Int, Int> {
        // Each reading follows the game's own show call, so the offsets are the ones the current
        // mode sets.
        AppActivity.showBigNativeAd()
        idle()
        val mis = game.nvBig1.adContainerView.findViewById<View>(R.id.misLayout).layoutParams.height
        AppActivity.hideBigNativeAd()
        AppActivity.showBanner()
        idle()
        val re2 = find(game.window.decorView) { it.id == R.id.re2 }!!
        return mis to (re2.layoutParams as ViewGroup.MarginLayoutParams).topMargin
    }

    /**
     * The !! throws when no shown view reads the text.
     */
    fun click(activity: Activity, text: String) =
        find(activity.window.decorView) { it is TextView && it.text == text && it.isShown }!!.performClick()
}
