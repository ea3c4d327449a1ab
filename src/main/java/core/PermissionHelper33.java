/*
 * Delegates straight to ActivityCompat.shouldShowRequestPermissionRationale; this class adds no
 * SDK check of its own.
 */
package core;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Whether a rationale for asking for the permission again can still be shown, from SDK 32 on;
 * false where the platform has no rationales.
 */
public final class PermissionHelper33 {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
