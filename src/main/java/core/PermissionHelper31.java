/*
 * Forwards unchanged to PermissionHelper33, so it returns that class's result for the same
 * arguments.
 */
package core;

import android.app.Activity;

/**
 * PermissionHelper33's answer, on SDK 31.
 */
public final class PermissionHelper31 {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return PermissionHelper33.shouldShowRequestPermissionRationale(activity, permission);
    }
}
