/*
 * Builds an endless scale pulse for any view and hands back the Animator unstarted, so the caller
 * must start it and, since the repeat never ends on its own, cancel it when done.
 */
package com.braverex.jieya

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

object MyAnimUtil {
    /**
     * A pulse of the view's scale, 1.0 to 1.1 and back each second, repeated endlessly.
     */
    fun scaleAnim(view: View): Animator {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)
        )
        anim.duration = 1000
        anim.repeatCount = ValueAnimator.INFINITE
        return anim
    }
}
