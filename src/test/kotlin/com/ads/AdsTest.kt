/*
 * Drives the ad code through the calls the game scripts make, on a game screen from Host.startGame
 * under the served config. Which ad is visible is told by its text, "Ad " plus the slot id.
 * Host.idle moves the main looper's clock, so refresh periods, close delays and retry timers are
 * checked without waiting. HwAds.setNoFill names the slots that get no ad, so each test walks a
 * fallback chain one step at a time.
 */
package com.ads

import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import com.ads.adlogic.BigNativeLogic
import com.ads.adlogic.DialogAdLogic
import com.ads.adlogic.SingleDialogAdLogic
import com.braverex.jieya.App
import com.braverex.jieya.Host.click
import com.braverex.jieya.Host.dialogClose
import com.braverex.jieya.Host.find
import com.braverex.jieya.Host.idle
import com.braverex.jieya.Host.shown
import com.braverex.jieya.Host.startGame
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

/** The game's scripts calling the ads, under the served config (crazy mode on, banner every 10 s). */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val banner = "Ad k5282y0buh"
    private val big1 = "Ad z7lp6g131c"
    private val big2 = "Ad t6ls4t9hu6"
    private val dialog1 = "Ad " + App.DialogNativeAd1
    private val dialog2 = "Ad " + App.DialogNativeAd2
    private val single1 = "Ad " + App.SingleDialogID1
    private val single2 = "Ad " + App.SingleDialogID2
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Only nvBig1's container is searched, so this closes the first big slot's ad.
     */
    private fun closeBigAd(game: AppActivity) =
        game.nvBig1.adContainerView.findViewById<View>(R.id.close_iv).performClick()

    @Test
    fun bannerShowsHidesAndReloadsEveryBannerRefreshTime() {
        val game = startGame().get()
        AppActivity.showBanner()
        AppActivity.hideBanner()
        idle()
        // The load that answers after the game hid the banner keeps it hidden.
        assertFalse(shown(game, banner))
        AppActivity.showBanner()
        idle()
        assertTrue(shown(game, banner))
        AppActivity.hideBanner()
        assertFalse(shown(game, banner))
        // No idle needed here: after a hide that followed a load, show puts the loaded ad back at
        // once.
        AppActivity.showBanner()
        assertTrue(shown(game, banner))

        (find(game.window.decorView) { it is TextView && it.text == banner } as TextView).text = "old"
        // With bannerRefreshTime at 10, nothing reloads in the first 9.9 s on the looper clock,
        // and the next 0.1 s reaches the tick that reloads.
        idle(9.9)
        assertTrue(shown(game, "old"))
        idle(0.1)
        assertTrue(shown(game, banner))
    }

    @Test
    fun bigNativeAdFallsBackToTheSecondSlotThenToTheBanner() {
        val game = startGame().get()
        // Set false so this big ad runs as the game's own, whose close brings up the banner, not
        // as a dialog-only one.
        DialogAdLogic.bOnly = false
        BigNativeLogic.show()
        idle()
        assertTrue(shown(game, big1))
        closeBigAd(game)
        idle()
        assertFalse(shown(game, big1))
        assertTrue(shown(game, banner))

        // With the first big slot empty, the second one fills and the banner goes while it shows.
        HwAds.setNoFill("z7lp6g131c")
        BigNativeLogic.show()
        idle()
        assertFalse(shown(game, banner))
        assertTrue(shown(game, big2))

        HwAds.setNoFill("z7lp6g131c", "t6ls4t9hu6")
        BigNativeLogic.hide()
        BigNativeLogic.show()
        idle()
        assertFalse(shown(game, big2))
        assertTrue(shown(game, banner))
    }

    @Test
    fun dialogAdClosesOrIsTappedOnToTheBigNativeAd() {
        val game = startGame().get()
        DialogAdLogic.show(0, true)
        idle()
        assertTrue(shown(game, dialog1))
        // The served config holds the close button back for 2.5 s in crazy mode.
        idle(2.5)
        dialogClose(game).performClick()
        idle()
        assertFalse(shown(game, dialog1))
        assertTrue(shown(game, big1))
        // Only the dialog ad: closing the big native ad brings no banner.
        closeBigAd(game)
        idle()
        assertFalse(shown(game, big1) || shown(game, banner))

        DialogAdLogic.show(0, false)
        idle()
        // A tap on the ad counts as a click and also leaves the dialog for the big native ad.
        click(game, dialog1)
        idle()
        assertTrue(App.instance().adClicked)
        assertFalse(shown(game, dialog1))
        assertTrue(shown(game, big1))
        DialogAdLogic.hide()
        idle()
        assertFalse(shown(game, big1) || shown(game, banner))
    }

    @Test
    fun dialogAdFallsBackToTheSecondSlotTheInterstitialThenTheBigNativeAd() {
        val game = startGame().get()
        HwAds.setNoFill(App.DialogNativeAd1)
        DialogAdLogic.show(0, false)
        idle()
        assertTrue(shown(game, dialog2))

        DialogAdLogic.hide()
        // With both dialog slots empty, the interstitial shows, and neither the second dialog nor
        // a big ad appears over it.
        HwAds.setNoFill(App.DialogNativeAd1, App.DialogNativeAd2)
        DialogAdLogic.show(0, false)
        idle()
        assertFalse(shown(game, dialog2) || shown(game, big1))
        // Shown, so no longer loaded, and counted as clicked.
        assertFalse(game.interAd.interstitialAd!!.isLoaded)
        assertTrue(App.instance().adClicked)

        DialogAdLogic.hide()
        // A third slot left empty as well ends the chain at the big native ad.
        HwAds.setNoFill(App.DialogNativeAd1, App.DialogNativeAd2, "j53tiapjzk")
        DialogAdLogic.show(0, false)
        idle()
        assertTrue(shown(game, big1))
    }

    @Test
    fun singleDialogAdHidesTheBannerUntilItGoes() {
        val game = startGame().get()
        AppActivity.showBanner()
        idle()
        SingleDialogAdLogic.show(0)
        idle()
        // The single dialog ad takes the banner down while it shows, and closing it brings the
        // banner back.
        assertFalse(shown(game, banner))
        assertTrue(shown(game, single1))
        idle(2.5)
        dialogClose(game).performClick()
        idle()
        assertFalse(shown(game, single1))
        assertTrue(shown(game, banner))

        SingleDialogAdLogic.show(0)
        idle()
        click(game, single1)
        idle()
        assertTrue(App.instance().adClicked)
        assertFalse(shown(game, single1))
        // A tap brings the banner back too, and counts as a click.
        assertTrue(shown(game, banner))

        // With the first single slot empty the second fills; with both empty, only the banner
        // returns.
        HwAds.setNoFill(App.SingleDialogID1)
        SingleDialogAdLogic.show(0)
        idle()
        assertTrue(shown(game, single2))
        SingleDialogAdLogic.hide()
        HwAds.setNoFill(App.SingleDialogID1, App.SingleDialogID2)
        SingleDialogAdLogic.show(0)
        idle()
        assertFalse(shown(game, single2))
        assertTrue(shown(game, banner))
    }

    @Test
    fun rewardedVideoRewardsTheGameAndAFailedLoadIsTriedAgain() {
        val game = startGame().get()
        // The rewarded slot gets no ad, so the load fails and play answers false without showing
        // anything.
        HwAds.setNoFill("REWARD_AD_SLOT_ID")
        VideoAdUtils.loadVideo()
        idle()
        assertFalse(VideoAdUtils.isVideoLoaded())
        assertFalse(VideoAdUtils.playVideo("revive"))
        // Once the slot fills again, the failed load is retried within the next five seconds of
        // looper time.
        HwAds.setNoFill()
        idle(5.0)
        assertTrue(VideoAdUtils.isVideoLoaded())

        assertTrue(VideoAdUtils.playVideo("revive"))
        idle()
        assertTrue(game.hasVideoReward)
        assertEquals("revive", VideoAdUtils.mCurReason)
    }

    @Test
    fun theGameBackFromTheBackgroundShowsTheResumeAdUnlessAnAdWasJustClicked() {
        val info = app.packageManager.getActivityInfo(ComponentName(app, AppActivity::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
        val game = startGame()
        // Background and back, as a press of Home and a return would drive it.
        game.pause().stop().restart().start().resume()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HwResumeAdActivity::class.java.name, intent.component!!.className)
        assertTrue(game.get().hasResumeAd)

        game.pause()
        val resume = Robolectric.buildActivity(HwResumeAdActivity::class.java, intent).setup().windowFocusChanged(true)
        game.stop()
        idle()
        assertTrue(shown(resume.get(), "Splash a84h19y2pp"))
        // Three seconds later the ad sends the player back to the game and finishes.
        idle(3.0)
        assertEquals(AppActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(resume.get().isFinishing)
        resume.pause()
        // Coming back from the resume ad itself starts no second one.
        game.restart().start().resume()
        assertNull(shadowOf(app).nextStartedActivity)

        // A click before going out skips just this return's ad; onResume then clears the flag, so
        // the next return shows the ad again.
        App.instance().adClicked = true
        game.pause().stop().restart().start().resume()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(App.instance().adClicked)
        game.pause().stop().restart().start().resume()
        assertEquals(HwResumeAdActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun resumeAdFallsBackToANativeAdThatSkipsOrTimesOut() {
        // The splash slot gets no ad for both activities below, so each falls back to the native
        // ad.
        HwAds.setNoFill("a84h19y2pp")
        val skipped = Robolectric.buildActivity(HwResumeAdActivity::class.java).setup().windowFocusChanged(true).get()
        idle()
        assertTrue(shown(skipped, "Ad x7uon42g0g"))
        skipped.findViewById<View>(R.id.sp_skip).performClick()
        assertEquals(AppActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val waited = Robolectric.buildActivity(HwResumeAdActivity::class.java).setup().windowFocusChanged(true).get()
        // The fallback waits 5 s: at 4.9 s it still shows and starts nothing, and at 5.0 s it
        // finishes and opens the game.
        idle(4.9)
        assertTrue(shown(waited, "Ad x7uon42g0g"))
        assertNull(shadowOf(app).nextStartedActivity)
        idle(0.1)
        assertTrue(waited.isFinishing)
        assertEquals(AppActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
