/*
 * Registered on the Application for the duration of a relaunch. It reacts only to pauses, and only
 * to a pause of the activity it was built with once token is set. On such a pause it calls
 * performStopActivity on that activity's ActivityThread with the token, preferring the
 * three-parameter form with "relaunch" as its last argument. RelaunchTask mode 2 later unregisters
 * it.
 */
package n;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches an activity while it is relaunched below SDK 28 (ActionRunnable action 4). Once it has the
 * token being relaunched (from h.RelaunchTask mode 1), a pause of that activity stops it through its
 * ActivityThread, which the relaunch leaves out.
 */
public final class RelaunchCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    /**
     * Set on the main handler by RelaunchTask mode 1; until then it is null, which makes
     * onActivityPaused do nothing.
     */
    public Object token;

    public RelaunchCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // An identity check, so any other Activity object, including a new instance of the same
        // class, is ignored.
        if (activity != this.activity || token == null) {
            return;
        }
        try {
            Object activityThread = ActivityRecreator.mainThreadField.get(activity);
            if (ActivityRecreator.performStopActivity3Params != null) {
                ActivityRecreator.performStopActivity3Params.invoke(activityThread, token, false, "relaunch");
            } else {
                // Reached when the three-parameter method is null; ActionRunnable registers these
                // callbacks only when at least one of the two methods exists.
                ActivityRecreator.performStopActivity2Params.invoke(activityThread, token, false);
            }
        } catch (Throwable t) {
            // the platform stops it as usual
        }
    }

    /**
     * The remaining callbacks are empty and exist only because the interface requires them.
     */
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
