/*
 * Drives the dialog ad slot through a fallback chain: nvDialog1, then nvDialog2, then interAd,
 * then AppActivity.showBigNativeAd. A volatile flag guards the chain. show stores offsetY and
 * bOnly, hides the big native slot through BigNativeLogic.hide, sets the flag and runs
 * updateState. hide clears the flag and tears the slot down.
 */
package com.ads.adlogic

import org.cocos2dx.javascript.AppActivity

object DialogAdLogic {
    @JvmStatic
    @Volatile
    private var adVisibleState = false

    /**
     * Vertical offset given to show. It keeps its last value after hide until the next show.
     */
    var offsetY = 0
    var bOnly = false

    @JvmStatic
    fun show(y: Int, only: Boolean) {
        offsetY = y
        bOnly = only

        BigNativeLogic.hide()
        adVisibleState = true
        updateState()
    }

    @JvmStatic
    fun hide() {
        BigNativeLogic.hide()
        adVisibleState = false
        // 更新所有广告状态
        updateState()
    }

    private fun updateState() {
        val ctx = AppActivity.instance()
        // The Boolean passed to each callback decides whether this stage shows its ad or hands off
        // to the next one. adVisibleState is checked again each time, so a hide arriving mid-chain
        // stops every later stage.
        if (adVisibleState) {
            ctx.nvDialog1.show {
                if (adVisibleState && it) {
                    ctx.nvDialog1.showAd()
                }else if (adVisibleState && !it) {
                    ctx.nvDialog2.show {
                        if (adVisibleState && it) {
                            ctx.nvDialog2.showAd()
                        }else if (adVisibleState && !it) {
                            ctx.interAd.show {
                                if (adVisibleState && it) {
                                    ctx.interAd.showAd()
                                }else if (adVisibleState && !it) {
                                    AppActivity.showBigNativeAd()
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // hideBigNativeAd is also called here, because the chain may have ended on the big
            // native fallback.
            ctx.nvDialog1.hide()
            ctx.nvDialog2.hide()

            AppActivity.hideBigNativeAd()
        }
    }
}
