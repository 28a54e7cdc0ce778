/*
 * Holds remote-configuration values, with defaults that stay until something assigns them. App
 * keeps one instance in serverCfg. Times of -1 and switches of 0 are the starting state.
 */
package com.braverex.jieya

import java.util.ArrayList

class ServerCfg {
    var noPrivacyToogle = 0
    var noPrivacyStartTime: Long = -1
    var noPrivacyEndTime: Long = -1

    // 疯狂出广告时间段
    var crazyAdsStartTime: Long = -1
    var crazyAdsEndTime: Long = -1

    // 疯狂出广告开关
    var crazyAdsToogle = 0
    var crazyAdsCpAdsXScaleRate = 0.7f

    var crazyAdsXDelayTime = 1.2f

    var passLevelAds = 0
    var lstBlackCity = ArrayList<String>()
    var appName = "华容道来了"
    var ignoreVersion = ""
    var bannerRefreshTime = 30
}
