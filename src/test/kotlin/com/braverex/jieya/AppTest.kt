/*
 * Checks what the manifest's App sets up when Robolectric creates it: its instance, the SDKs it
 * starts, and the scale and small-phone flag it derives from the screen. It then checks the device
 * helpers in AndroidUtils. Screen sizes come from the qualifiers: the dp size times the density
 * gives the pixels.
 */
package com.braverex.jieya

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.nostra13.universalimageloader.core.ImageLoader
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * xhdpi is 2 px per dp, so 360x640 dp makes 720x1280 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun applicationComesUpFromTheManifestWithItsSdks() {
        assertSame(app, App.instance())
        assertSame(app, HuaweiMobileServicesUtil.application)
        assertTrue(ImageLoader.getInstance().isInited)
        assertTrue(UMConfigure.preInited)
        // The app only pre-initializes Umeng; AppActivity.onCreate calls initUmengSDK later.
        assertFalse(UMConfigure.inited)
        assertEquals(App.Umeng_AppKey, UMConfigure.appKey)
        // 720x1280: the layout's own width, and a ratio of 0.5625.
        assertEquals(1.0f, app.scaleFactor)
        assertTrue(app.bSmallPhone)
    }

    /**
     * xxhdpi is 3 px per dp, so 360x780 dp makes 1080x2340 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun aTallScreenIsNoSmallPhone() {
        // 1080x2340: 1.5 times the layout's width, and a ratio of about 0.46.
        assertEquals(1.5f, app.scaleFactor)
        assertFalse(app.bSmallPhone)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun deviceCallsAnswerFromTheDevice() {
        val info = AndroidUtils.getPhoneInfo(app)
        assertTrue(info, info.contains("屏幕像素:1080x2340") && info.contains("屏幕dp:360dpX780dp"))
        assertTrue(info, info.contains("应用版本名:1.0.0"))
        assertEquals("1.0.0", AndroidUtils.getAppVersionName(app))
        // At 3 px per dp, 10 dp is 30 px, and 100 px is 33.3 dp, given as 33.
        assertEquals(30, AndroidUtils.dp2px(10))
        assertEquals(33, AndroidUtils.px2dp(100))
        assertEquals(app.packageName, AndroidUtils.getCurrentProcessName(app))

        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Sets the active network's capabilities anew on each call, so each check sees only that
        // one transport.
        fun connectedWith(transport: Int): Boolean {
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(transport)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            return AndroidUtils.networkConnected(app)
        }
        assertTrue(connectedWith(NetworkCapabilities.TRANSPORT_WIFI))
        assertTrue(connectedWith(NetworkCapabilities.TRANSPORT_CELLULAR))
        assertFalse(connectedWith(NetworkCapabilities.TRANSPORT_BLUETOOTH))
    }
}
