/*
 * Hides the activity's progress bar when an animation ends, setting it INVISIBLE so it keeps its
 * layout space. Animator also calls onAnimationEnd after onAnimationCancel, so a cancelled
 * animation hides the bar too; the other callbacks do nothing.
 */
package app.webview;

import android.animation.Animator;
import android.view.View;

import com.smart.epay.MainActivity;

import util.Helpers;

public final class ProgressBarHider implements Animator.AnimatorListener {
    public final MainActivity activity;

    public ProgressBarHider(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        View view = this.activity.progressBar;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            Helpers.throwUninitialized("progressBar");
            throw null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
