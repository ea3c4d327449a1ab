/*
 * Resolves the reflective handles once, when the class is first loaded, and keeps them as static
 * finals that ActionRunnable and RelaunchCallbacks read. Every lookup turns a failure into null,
 * so callers test for null rather than catch. Static initializers run in declaration order, so
 * activityThreadClass is set before any method lookup uses it.
 */
package n;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * What relaunching an activity below SDK 28 needs (ActionRunnable action 4), looked up once by
 * reflection and null where the platform lacks it: the ActivityThread class, the Activity's fields
 * for its ActivityThread and its token, the two performStopActivity methods,
 * requestRelaunchActivity, and a main-thread Handler.
 */
public final class ActivityRecreator {
    public static final Class<?> activityThreadClass = activityThread();
    public static final Field mainThreadField = field("mMainThread");
    public static final Field tokenField = field("mToken");
    public static final Method performStopActivity3Params = method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopActivity2Params = method("performStopActivity", IBinder.class, boolean.class);
    /**
     * Example: on SDK 25 or 28 this is null, and ActionRunnable then does not need it.
     */
    public static final Method requestRelaunchActivity = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
            ? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;
    /**
     * Bound to the main looper, so the posted RelaunchTasks run on the UI thread in order.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Class<?> activityThread() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            // A null class here makes getDeclaredMethod throw inside method's try, so all three
            // method handles become null as well.
            return null;
        }
    }

    private static Field field(String name) {
        try {
            // getDeclaredField searches Activity alone, not its superclasses, and setAccessible
            // lets get read the field whatever its visibility.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            // The parameter types must match exactly, and the two performStopActivity lookups
            // differ only by the trailing String, so either, both or neither may resolve.
            Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
