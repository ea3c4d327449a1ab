package androidx.activity;

import android.app.Activity;

/**
 * The activity whose options menu b_2 mode 0 invalidates.
 */
public class l_2 extends Activity {
}
