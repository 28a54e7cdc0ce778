/*
 * Points the config address at one that can't be reached before any test of the class runs, so
 * App.onCreate's fetch fails, and restores it afterwards. The tests read the defaults that then
 * stay, show that a body which isn't config JSON keeps them too, and check normal mode's close
 * button and ad offsets on the game screen.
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
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** No config server answers, so the defaults stay: crazy mode off. */
@RunWith(RobolectricTestRunner::class)
class ConfigFallbackTest {
    companion object {
        /**
         * Read when the class loads, before noServer changes the address.
         */
        private val served = App.ConfigUrl

        @JvmStatic
        @BeforeClass
        fun noServer() {
            App.ConfigUrl = "http://127.0.0.1:1/config.json"
        }

        @JvmStatic
        @AfterClass
        fun server() {
            App.ConfigUrl = served
        }
    }

    @Test
    fun anUnreachableServerOrAMalformedBodyLeavesTheDefaults() {
        awaitConfig()
        assertEquals(30, App.instance().serverCfg.bannerRefreshTime)
        // The server's folder listing is HTML, no config.
        App.ConfigUrl = served.substringBeforeLast('/') + "/"
        Strategy.reqDepenCfg()
        awaitConfig()
        // Back to the unreachable address, so the next test's fetch fails too.
        App.ConfigUrl = "http://127.0.0.1:1/config.json"
        val cfg = App.instance().serverCfg
        assertEquals(30, cfg.bannerRefreshTime)
        assertEquals(1.2f, cfg.crazyAdsXDelayTime)
        assertFalse(Strategy.isCrazyAd())
    }

    @Test
    fun normalModeShowsTheCloseButtonAtOnceAndKeepsTheNativeAdsUp() {
        val game = startGame().get()
        DialogAdLogic.show(0, false)
        idle()
        val close = dialogClose(game)
        assertEquals(1f, (close.parent as View).alpha)
        assertEquals(0.7f, close.scaleX)
        assertTrue(close.performClick())
        idle()
        assertTrue(shown(game, "Ad z7lp6g131c"))
        DialogAdLogic.hide()
        // Normal mode moves nothing: 200 dp for the spacer and 0 for the banner.
        val offsets = AndroidUtils.dp2px(Strategy.normalHeight + 200) to AndroidUtils.dp2px(Strategy.normalHeight)
        assertEquals(offsets, nativeAdOffsets(game))
    }
}
