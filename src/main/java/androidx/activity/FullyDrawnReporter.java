/*
 * Wraps one activity so that the static reportFullyDrawn can forward to Activity.reportFullyDrawn;
 * ActionRunnable passes its target here.
 */
package androidx.activity;

import android.app.Activity;

/**
 * Reports that its activity is fully drawn (ActionRunnable action 2).
 */
public final class FullyDrawnReporter {
    public final Activity activity;

    public FullyDrawnReporter(Activity activity) {
        this.activity = activity;
    }

    public static void reportFullyDrawn(FullyDrawnReporter reporter) {
        reporter.activity.reportFullyDrawn();
    }
}
