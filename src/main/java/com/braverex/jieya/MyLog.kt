/*
 * Only error writes to the Android log, under a fixed tag; the other methods take their text and
 * return without output.
 */
package com.braverex.jieya

import android.util.Log
import kotlin.jvm.JvmStatic

object MyLog {
    @JvmStatic
    fun info(str: String?) {
    }

    fun error(str: String) {
        Log.e("MyLog-Error", str)
    }

    @JvmStatic
    fun debugThrow(str: String) {
    }

    @JvmStatic
    fun elog(str: String) {
    }
}
