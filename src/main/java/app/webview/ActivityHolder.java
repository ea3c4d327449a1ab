package app.webview;

import callbacks.ActivityCallback;
import callbacks.ActivityListener;

import com.smart.epay.MainActivity;

/**
 * Only stores the activity; no methods are declared here.
 */
public final class ActivityHolder implements ActivityCallback, ActivityListener {
    public final MainActivity activity;

    public ActivityHolder(final MainActivity activity) {
        this.activity = activity;
    }
}
