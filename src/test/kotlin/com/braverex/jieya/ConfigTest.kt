/*
 * Reads the config that the served fetch puts in place and shows crazy mode acting on the dialog's
 * close button and on the native ads' offsets. It then walks isCrazyAd through its switch and time
 * span by editing the live config object.
 */
package com.braverex.jieya

import android.view.View
import com.ads.adlogic.DialogAdLogic
import com.braverex.jieya.Host.awaitConfig
import com.braverex.jieya.Host.dialogClose
import com.braverex.jieya.Host.idle
import com.braverex.jieya.Host.nativeAdOffsets
import com.braverex.jieya.Host.shown
import com.braverex.jieya.Host.startGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The config that stubs/config-server serves: crazy mode on, a 2.5 s close delay at scale 0.5. */
@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    @Test
    fun theServedConfigIsTheOneTheAdCodeReads() {
        awaitConfig()
        val cfg = App.instance().serverCfg
        assertEquals(10, cfg.bannerRefreshTime)
        assertEquals(2.5f, cfg.crazyAdsXDelayTime)
        assertEquals(listOf("北京"), cfg.lstBlackCity)
        // Keys that the config leaves out keep their defaults.
        assertEquals("华容道来了", cfg.appName)
        assertEquals(0, cfg.passLevelAds)
        assertTrue(Strategy.isCrazyAd())
    }

    @Test
    fun crazyModeShowsTheCloseButtonLateAndScaledAndMovesTheNativeAdsDown() {
        val game = startGame().get()
        DialogAdLogic.show(0, false)
        idle()
        assertTrue(shown(game, "Ad " + App.DialogNativeAd1))
        val close = dialogClose(game)
        assertEquals(0f, (close.parent as View).alpha)
        assertEquals(0.5f, close.scaleX)
        // performClick answers false while no listener is set, so the button can't close the
        // dialog yet.
        assertFalse(close.performClick())
        idle(2.5)
        assertEquals(1f, (close.parent as View).alpha)
        assertTrue(close.performClick())
        idle()
        assertFalse(shown(game, "Ad " + App.DialogNativeAd1))
        assertTrue(shown(game, "Ad z7lp6g131c"))
        DialogAdLogic.hide()
        // Crazy mode adds crazyHeight, 100 dp, to both: 300 dp for the spacer and 100 dp for the
        // banner.
        val offsets = AndroidUtils.dp2px(Strategy.crazyHeight + 200) to AndroidUtils.dp2px(Strategy.crazyHeight)
        assertEquals(offsets, nativeAdOffsets(game))
    }

    @Test
    fun crazyModeNeedsItsSwitchAndTheTimeSpan() {
        // Waited for first, because a fetch that landed later would replace the object edited
        // below.
        awaitConfig()
        val cfg = App.instance().serverCfg
        val now = System.currentTimeMillis()
        // Ended a minute ago: false. Starting in 30 s: false. Started a minute ago and ending in
        // one: true. Switch at 0: false.
        cfg.crazyAdsEndTime = now - 60_000
        assertFalse(Strategy.isCrazyAd())
        cfg.crazyAdsEndTime = now + 60_000
        cfg.crazyAdsStartTime = now + 30_000
        assertFalse(Strategy.isCrazyAd())
        cfg.crazyAdsStartTime = now - 60_000
        assertTrue(Strategy.isCrazyAd())
        cfg.crazyAdsToogle = 0
        assertFalse(Strategy.isCrazyAd())
    }
}
