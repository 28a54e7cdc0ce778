/*
 * Drives a periodically reloaded native banner. show and hide record whether the banner should be
 * visible. tick counts toward the server's refresh time, and refresh reloads nvBanner1 and keeps
 * its container so hide and show can toggle it without reloading.
 */
package com.ads

import android.view.View
import com.braverex.jieya.App
import com.braverex.jieya.MyLog
import com.sihai.huarongdaolaile.mi.R

/**
 * 一个刷新逻辑，所有有关banner操作都在这里
 */
class MyRefreshBannerAd {

    var state = RBState.Unknow
    var bannerTargetVisibleState = false
    var nvBanner1 = MyNativeAd("k5282y0buh",R.layout.activity_nav_banner)
    var nvBanner2 = MyNativeAd("x4etrp0yqr",R.layout.activity_nav_banner)
    var defaultBanner = MyBannerAd()
    private var showedSeconeds = 0
    @Volatile
    internal var curShowAdContainer: View? = null

    /**
     * Loads a new ad into nvBanner1 and, on success, shows it and tracks its container for hide
     * and show; one that answers after hide() is bound but stays hidden until the next show.
     */
    private fun refresh() {
        MyLog.info("MyRefreshBannerAd refresh.....")
        // The count is reset before the load, so a failed load waits a full period before tick
        // retries.
        showedSeconeds = 0
        nvBanner1.show { success ->
            if (success) {
                nvBanner1.showAd()
                curShowAdContainer = nvBanner1.adContainerView
                if (!bannerTargetVisibleState) hide()
            }
        }
    }

    fun show(){
        bannerTargetVisibleState = true
        MyLog.info("RefreshBanner::show state:"+state)
        when(state){
            RBState.Hided -> {
                // A banner hidden earlier is made visible again without a new load. In any state
                // other than Hided or Unknow, show does nothing.
                curShowAdContainer?.visibility = View.VISIBLE
            }
            RBState.Unknow -> refresh()
            else->{}
        }
    }

    fun tick(){
        if (bannerTargetVisibleState){
            showedSeconeds++
            if(showedSeconeds >= App.instance().serverCfg.bannerRefreshTime){
                refresh()
            }
        }
    }

    fun hide(){
        bannerTargetVisibleState = false
        if (curShowAdContainer != null) {
            curShowAdContainer?.visibility = View.GONE
            state = RBState.Hided
            MyLog.info("[Android refreshBanner real hide]")

        } else {
            // With nothing shown yet, Unknow makes the next show start a load.
            state = RBState.Unknow
        }
    }
}
