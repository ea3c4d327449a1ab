package h;

import android.app.Application;

import n.h_2;

/**
 * Posted around a relaunch below SDK 28 (b_2 mode 4): mode 1 hands the callbacks a the token b
 * being relaunched; mode 2 unregisters the callbacks b from the application a.
 */
public final class k_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final int mode;

    public k_2(Object a, Object b, int mode) {
        this.a = a;
        this.b = b;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            ((h_2) a).b = b;
        } else {
            ((Application) a).unregisterActivityLifecycleCallbacks((h_2) b);
        }
    }
}
