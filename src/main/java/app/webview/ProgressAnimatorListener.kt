/*
 * Copies each animated integer from a ValueAnimator into the activity's progress bar; both mode
 * values set the same property identically.
 */
package app.webview

import android.animation.ValueAnimator
import com.smart.epay.MainActivity

class ProgressAnimatorListener(val activity: MainActivity, val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> activity.progressBar.progress = animation.animatedValue as Int
            else -> activity.progressBar.progress = animation.animatedValue as Int
        }
    }
}
