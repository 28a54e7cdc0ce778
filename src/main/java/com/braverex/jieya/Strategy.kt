/*
 * Keeps the remote config in App.serverCfg and judges crazy mode from it. reqDepenCfg swaps in a
 * whole new config object once a fetch parses. isCrazyAd reads whichever object is current at each
 * call, so its answer can change when the fetch lands.
 */
package com.braverex.jieya

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * 远程配置与疯狂广告策略
 */
object Strategy {
    // 疯狂模式与普通模式下原生广告下移的 dp
    const val crazyHeight = 100
    const val normalHeight = 0

    /**
     * Fetches the remote config. Its keys are ServerCfg's field names; absent keys keep their
     * defaults, and a failed request or a body that is no such JSON keeps the current config.
     */
    fun reqDepenCfg() {
        MyHttp.asyncGet(App.ConfigUrl) { success, body ->
            if (success) {
                try {
                    // An empty body makes fromJson give null, which the let skips, keeping the
                    // current config.
                    Gson().fromJson(body, ServerCfg::class.java)?.let { App.instance().serverCfg = it }
                } catch (e: JsonParseException) {
                    MyLog.error("远程配置格式错误: ${e.message}")
                }
            }
        }
    }

    /**
     * True while the crazy-ad switch is on and now, in epoch milliseconds, lies in its time span.
     */
    fun isCrazyAd(): Boolean {
        val cfg = App.instance().serverCfg
        val now = System.currentTimeMillis()
        return cfg.crazyAdsToogle == 1 && now >= cfg.crazyAdsStartTime && now <= cfg.crazyAdsEndTime
    }
}
