/*
 * The two states of the refreshing banner, which its show checks.
 */
package com.ads

/**
 * 刷新 banner 的状态: Unknow 时 show 会加载, Hided 时 show 直接显示已加载的广告
 */
enum class RBState {
    Unknow,
    Hided
}
