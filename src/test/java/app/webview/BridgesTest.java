/*
 * Robolectric tests that drive MainActivity's JavaScript bridges and download listener directly,
 * then inspect what the platform saw: the print job, files in public DCIM and Downloads, the Toast
 * text and the share chooser Intent. JUnit makes a new test instance for each method, so each test
 * gets a freshly set-up activity. Bridges are fetched by the names they were registered under on
 * its web view.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.smart.epay.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import stubs.PrintAdapterWebView;
import stubs.PrintServiceStub;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    /**
     * setup runs the activity through create, start and resume, so the bridges and listeners exist
     * before any test uses them.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Object bridge(String name) {
        // Returns the object added under that name; each test casts it to the bridge class it
        // expects.
        return shadowOf(activity.webView).getJavascriptInterface(name);
    }

    @Test
    public void pagePrintHandsTheWebViewToThePrintService() {
        ((PdfJsBridge) bridge("AndroidInterface")).onPrint();
        // Shadow.extract returns the print service's shadow, from which the test reads the job
        // name and adapter passed to print.
        PrintServiceStub printService = Shadow.extract(activity.getSystemService(Context.PRINT_SERVICE));
        assertEquals("Document", printService.jobName);
        // The adapter's document name is checked apart from the job name, because the two are
        // passed separately.
        assertEquals("Document", ((PrintAdapterWebView.Adapter) printService.adapter).documentName);
    }

    @Test
    public void dataImageIsSavedToDcimAndTheUserIsTold() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 3 by 2 PNG, so the saved file can be decoded and its width checked.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line, so the data URL has no line breaks.
        String url = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // The listener is called directly, as the web view would call it for a download.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "agent", "", "image/png", url.length());

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        // The name is matched against a pattern of a prefix, eight digits and six digits, so the
        // test does not depend on one exact name.
        assertTrue(saved[0].getName(), saved[0].getName().matches("Demo Wallet \\d{8}_\\d{6}\\.png"));
        assertEquals(3, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The Toast names the absolute path, with the same message as ScanResultRunnable mode 5.
        assertEquals("تم حفظ الصورة في: " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // From here on, data that is not a valid image fails to decode, so the SVG below is not
        // saved.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String svg = "data:image/svg+xml;base64," + Base64.encodeToString("<svg/>".getBytes(), Base64.NO_WRAP);
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(svg, "agent", "", "image/svg+xml", svg.length());
        // Still one file, because the SVG download added nothing to DCIM.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles().length);
    }

    @Test
    public void pdfIsFetchedByTheTrimmedScriptAndSavedToDownloads() throws Exception {
        // The URL holds a single quote, to check that it is escaped in the generated script.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("blob:https://portal.example/it's", "agent", "", "application/pdf", 0);
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // The quote is expected as \' inside the script's string literal, in a GET request for the
        // blob URL.
        assertTrue(script, script.startsWith("(function() {\n    var xhr = new XMLHttpRequest();\n    xhr.open('GET', 'blob:https://portal.example/it\\'s', true);\n"));
        assertTrue(script, script.endsWith("\n    xhr.send();\n})();"));

        byte[] pdf = "%PDF-1.4 statement".getBytes(StandardCharsets.US_ASCII);
        ((PdfJsBridge) bridge("AndroidInterface")).savePdf(Base64.encodeToString(pdf, Base64.DEFAULT), "../../Statement.pdf");
        // The name passed had ../ parts, yet the file is expected directly in Downloads under its
        // last segment.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Statement.pdf");
        // The decoded bytes must match the original PDF bytes exactly.
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        // Matches ScanResultRunnable's message for every mode but 5.
        assertEquals("تم حفظ الملف في: " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooserWithTheThreeLines() {
        ((ShareBridge) bridge("AndroidShare")).shareText("Receipt", "Paid 10", "https://portal.example/r/1");
        // getNextStartedActivity returns the Intent given to startActivity, here the chooser that
        // wraps the send Intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The three arguments are expected joined by newlines, in the order they were passed.
        assertEquals("Receipt\nPaid 10\nhttps://portal.example/r/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
