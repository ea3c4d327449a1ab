/*
 * Passes a finished media scan of a saved file to the activity. onScanCompleted ignores the
 * scanner's path and Uri and gives runOnUiThread a ScanResultRunnable built from the activity, the
 * code 6 and the file held since construction; that runnable runs at once on the UI thread or is
 * posted there.
 */
package app.webview;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.smart.epay.MainActivity;

import tasks.ScanResultRunnable;
import util.Helpers;

import java.io.File;

public final class FileScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final MainActivity activity;
    public final File file;

    public FileScanListener(MainActivity mainActivity, File file) {
        this.activity = mainActivity;
        this.file = file;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        final MainActivity mainActivity = this.activity;
        Helpers.checkParameter(mainActivity, "this$0");
        final File file = this.file;
        Helpers.checkParameter(file, "$file");
        mainActivity.runOnUiThread(new ScanResultRunnable(mainActivity, 6, file));
    }
}
