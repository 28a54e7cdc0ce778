/*
 * Runs the single-dialog ad slot through singleDialog1, then singleDialog2, then the banner, with
 * a volatile flag saying whether the slot is wanted. show stores offsetY, hides the banner and
 * starts the chain. hide brings the banner back, clears the flag and hides both dialog ads.
 */
package com.ads.adlogic

import org.cocos2dx.javascript.AppActivity

object SingleDialogAdLogic {
    @JvmStatic
    @Volatile
    private var adVisibleState = false

    var offsetY = 0

    @JvmStatic
    fun show(y: Int) {
        offsetY = y
        AppActivity.hideBanner()
        adVisibleState = true
        updateState()
    }

    @JvmStatic
    fun hide() {
        AppActivity.showBanner()
        adVisibleState = false
        // 更新所有广告状态
        updateState()
    }

    private fun updateState() {
        val ctx = AppActivity.instance()
        // Both callbacks check the flag again, so a hide() that lands before a callback fires
        // keeps that dialog stage from showing.
        if (adVisibleState) {
            ctx.singleDialog1.show {
                if (adVisibleState && it) {
                    ctx.singleDialog1.showAd()
                }else if (adVisibleState && !it) {
                    ctx.singleDialog2.show {
                        if (adVisibleState && it) {
                            ctx.singleDialog2.showAd()
                        }else if (adVisibleState && !it) {
                           AppActivity.showBanner()
                        }
                    }
                }
            }
        } else {
            ctx.singleDialog1.hide()
            ctx.singleDialog2.hide()
        }
    }
}
