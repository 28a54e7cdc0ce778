/*
 * Keeps one volatile flag saying whether the big native slot is wanted, and fills it through a
 * fallback chain: nvBig1 first, then nvBig2, then the banner. Both show and hide hide the banner,
 * set the flag and then call updateState.
 */
package com.ads.adlogic

import org.cocos2dx.javascript.AppActivity

object BigNativeLogic {
    @JvmStatic
    @Volatile
    private var bigNativeVisible = false


    @JvmStatic
    fun show() {
        AppActivity.hideBanner()
        bigNativeVisible = true

        // 更新所有广告状态
        updateState()
    }

    @JvmStatic
    fun hide() {
        AppActivity.hideBanner()
        bigNativeVisible = false

        // 更新所有广告状态
        updateState()
    }

    fun updateState() {
        val ctx = AppActivity.instance()
        // The flag is read again inside every callback. If hide() runs before a callback fires,
        // that stage and the later ones stay hidden.
        if (bigNativeVisible) {
            ctx.nvBig1.show {
                if (bigNativeVisible && it) {
                    ctx.nvBig1.showAd()
                }else if (bigNativeVisible && !it) {
                    ctx.nvBig2.show {
                        if (bigNativeVisible && it) {
                            ctx.nvBig2.showAd()
                        }else if (bigNativeVisible && !it) {
                            AppActivity.showBanner()
                        }
                    }
                }
            }
        } else {
            ctx.nvBig1.hide()
            ctx.nvBig2.hide()

            AppActivity.hideBanner()
        }
    }

}
