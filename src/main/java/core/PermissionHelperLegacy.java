package core;

import android.app.Activity;

/**
 * PermissionHelper33's answer, below SDK 31.
 */
public final class PermissionHelperLegacy {
    public static boolean isGranted(Activity activity, String permission) {
        return PermissionHelper33.isGranted(activity, permission);
    }
}
