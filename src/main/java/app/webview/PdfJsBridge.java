/*
 * Page scripts can call the @JavascriptInterface methods of this object; such calls run on a
 * WebView background thread, so onPrint moves its work to the UI thread through an ActionRunnable.
 * savePdf decodes the Base64 text, writes the bytes into the public Downloads folder under the
 * given name and registers the file with the media scanner, whose completion goes to
 * FileScanListener.
 */
package app.webview;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.activity.ActionRunnable;

import com.smart.epay.MainActivity;

import util.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public final class PdfJsBridge {
    public final MainActivity activity;

    public PdfJsBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public final void onPrint() {
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new ActionRunnable(6, mainActivity));
    }

    @JavascriptInterface
    public final void savePdf(String base64Data, String fileName) throws IllegalAccessException, IOException, InvocationTargetException {
        Helpers.checkParameter(base64Data, "base64Data");
        Helpers.checkParameter(fileName, "fileName");
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // Only the last path segment is used so the page cannot write outside Downloads.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new File(fileName).getName());
        // An existing file with the same name is truncated and overwritten.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(bytes);
        } catch (Throwable e) {
            Helpers.closeFinally(fileOutputStream, e);
            throw e;
        }
        Helpers.closeFinally(fileOutputStream, null);
        MainActivity mainActivity = this.activity;
        // The MIME type is passed so that the scanner records the file as a PDF.
        MediaScannerConnection.scanFile(mainActivity, new String[]{file.getAbsolutePath()}, new String[]{"application/pdf"}, new FileScanListener(mainActivity, file));
    }
}
