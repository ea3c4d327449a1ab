package androidx.activity;

import android.app.Activity;

/**
 * Reports that its activity is fully drawn (b_2 mode 2).
 */
public final class n_2 {
    public final Activity a;

    public n_2(Activity a) {
        this.a = a;
    }

    public static void c(n_2 reporter) {
        reporter.a.reportFullyDrawn();
    }
}
