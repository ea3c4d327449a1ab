/*
 * Acts on a dialog button according to the action code fixed at construction: 0 opens this app's
 * page in the system application settings, 1 asks for the external storage write and read
 * permissions, and any other value reloads the activity's WebView.
 */
package app.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.smart.epay.MainActivity;

import androidx.core.app.ActivityCompat;
import util.Helpers;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public ActionClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                Helpers.checkParameter(mainActivity, "this$0");
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", mainActivity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.startActivity(intent);
                break;
            case 1:
                Helpers.checkParameter(mainActivity, "this$0");
                // The answer arrives in the activity's permission result callback under request
                // code 101.
                ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 101);
                break;
            default:
                Helpers.checkParameter(mainActivity, "this$0");
                WebView webView = mainActivity.webView;
                if (webView != null) {
                    webView.reload();
                } else {
                    // When webView was never assigned, the helper is called, and the throw null
                    // that follows raises a NullPointerException if the helper returns.
                    Helpers.throwUninitialized("webView");
                    throw null;
                }
        }
    }
}
