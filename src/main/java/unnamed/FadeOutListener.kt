/*
 * Sets the given view to GONE when an animation ends, so a faded-out view stops taking space and
 * touches; the other callbacks do nothing.
 */
package unnamed

import android.animation.Animator
import android.view.View

class FadeOutListener(private val view: View) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        this.view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
