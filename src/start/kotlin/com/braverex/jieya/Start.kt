/*
 * Runs the AppStart walk through JUnit from a plain main, so Robolectric carries the app from its
 * launcher activity through every activity it starts, saving one screenshot each. Each step pauses
 * the previous activity, sets up the next, then stops the previous and destroys it only if it is
 * finishing. The walk ends when a screen starts nothing within six seconds.
 */
package com.braverex.jieya

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The app's start outside the tests: Robolectric plays Android's part. It creates the manifest's
 * Application, launches the launcher activity with window focus, answers the permission request
 * as a user who grants it, runs the main looper in real time, follows each activity that is
 * started, and prints and saves (target/screens) each screen reached.
 */
fun main() {
    val result = JUnitCore().run(AppStart::class.java)
    result.failures.forEach { println(it.trace) }
    // Exit status 1 on any failure, after the traces are printed.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val screens = File("target/screens").apply { mkdirs() }
        // Null when the manifest names no launcher, and then the loop never runs.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var previous: ActivityController<out Activity>? = null
        var n = 0
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            // Pause before the next activity's setup and stop after it, the order Android follows
            // when one activity starts another.
            previous?.pause()
            val controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true)
            previous?.stop()?.let { if (it.get().isFinishing) it.destroy() }
            val activity = controller.get()
            shadowOf(activity).lastRequestedPermission?.let { request ->
                shadowOf(app).nextStartedActivity // the system's permission dialog
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                val granted = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
            }
            // Up to six seconds on this screen, in real time: the splash's timer runs on a thread.
            intent = null
            for (tick in 1..60) {
                Thread.sleep(100)
                // Each tick moves the looper clock by the same 100 ms that the sleep took, keeping
                // real and looper time in step.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                intent = shadowOf(app).nextStartedActivity
                if (intent != null) break
            }
            // The pre-increment numbers the files from 1, as in 1-<class>.png for the first
            // screen.
            save(activity, File(screens, "${++n}-${cls.simpleName}.png"))
            previous = controller
        }
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so the decor view must have been laid out
        // by now.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen reached: ${activity.javaClass.name} -> ${file.path}")
    }
}
