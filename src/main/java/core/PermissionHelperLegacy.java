/*
 * Forwards unchanged to PermissionHelper33; it adds no version check of its own.
 */
package core;

import android.app.Activity;

/**
 * PermissionHelper33's answer, below SDK 31.
 */
public final class PermissionHelperLegacy {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return PermissionHelper33.shouldShowRequestPermissionRationale(activity, permission);
    }
}
