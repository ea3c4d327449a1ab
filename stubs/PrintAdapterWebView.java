// Stand-in for the WebView renderer's print adapter, which Robolectric's WebView lacks (it returns
// null), and a record of whether web contents debugging was last turned on. Registered in src/test/resources/robolectric.properties; used by the Robolectric runs only.
package stubs;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class PrintAdapterWebView extends ShadowWebView {
    public static boolean contentsDebugging;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        // Only records the flag; the platform turns on debugging of web contents for the app's
        // WebViews.
        contentsDebugging = enabled;
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new Adapter(documentName);
    }

    /** Lays the page out as one document; there is no renderer here to write it. */
    public static final class Adapter extends PrintDocumentAdapter {
        public final String documentName;

        Adapter(String documentName) {
            this.documentName = documentName;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                             LayoutResultCallback callback, Bundle extras) {
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).build(), true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                            WriteResultCallback callback) {
            // Always fails, whereas the WebView's own adapter writes the page out as PDF.
            callback.onWriteFailed("No renderer here");
        }
    }
}
