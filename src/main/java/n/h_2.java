package n;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches an activity while it is relaunched below SDK 28 (b_2 mode 4). Once it has the token being
 * relaunched (b, from h.k_2 mode 1), a pause of that activity stops it through its ActivityThread,
 * which the relaunch leaves out.
 */
public final class h_2 implements Application.ActivityLifecycleCallbacks {
    public final Activity a;
    public Object b;

    public h_2(Activity activity) {
        this.a = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != a || b == null) {
            return;
        }
        try {
            Object activityThread = i_2.b.get(activity);
            if (i_2.d != null) {
                i_2.d.invoke(activityThread, b, false, "relaunch");
            } else {
                i_2.e.invoke(activityThread, b, false);
            }
        } catch (Throwable t) {
            // the platform stops it as usual
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
