/*
 * ActionRunnable posts two of these on one main-thread Handler around a relaunch, which runs them
 * in posting order, so mode 1 always runs before mode 2.
 */
package h;

import android.app.Application;

import n.RelaunchCallbacks;

/**
 * Posted around a relaunch below SDK 28 (ActionRunnable action 4): mode 1 hands the callbacks
 * (target) the token being relaunched (value); mode 2 unregisters the callbacks (value) from the
 * application (target).
 */
public final class RelaunchTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int mode;

    public RelaunchTask(Object target, Object value, int mode) {
        this.target = target;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 1 is handled as mode 2 and casts target to Application, so the roles
        // of target and value swap between the two modes.
        if (mode == 1) {
            ((RelaunchCallbacks) target).token = value;
        } else {
            ((Application) target).unregisterActivityLifecycleCallbacks((RelaunchCallbacks) value);
        }
    }
}
