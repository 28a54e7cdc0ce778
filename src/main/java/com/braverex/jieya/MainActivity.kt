/*
 * On Android P and later it makes the status bar translucent and lets content reach into the
 * display cutout. Then it opens the game activity.
 */
package com.braverex.jieya

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import org.cocos2dx.javascript.AppActivity

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) //状态栏透明
                val params = attributes
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES //允许内容放置到顶部缺口区域
                attributes = params
            }
        }
        // finish is never called, so this activity stays in the back stack below the game.
        startActivity(Intent(this, AppActivity::class.java))
    }
}
