package androidx.activity;

import android.app.Activity;

/**
 * The activity whose options menu ActionRunnable action 0 invalidates.
 */
public class ComponentActivity extends Activity {
}
