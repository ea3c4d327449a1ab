/*
 * Completion callback for scanned images: it ignores the Uri and has runOnUiThread run a
 * ScanResultRunnable built from the activity, the code 5 and the path the scanner reports.
 */
package app.webview;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.smart.epay.MainActivity;

import tasks.ScanResultRunnable;
import util.Helpers;

public final class ScanCompleteHandler implements MediaScannerConnection.OnScanCompletedListener {
    public final MainActivity activity;

    public ScanCompleteHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        MainActivity mainActivity = this.activity;
        Helpers.checkParameter(mainActivity, "this$0");
        mainActivity.runOnUiThread(new ScanResultRunnable(mainActivity, 5, path));
    }
}
