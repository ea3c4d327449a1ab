// Stand-in for the device's media scanner: Robolectric's records the path but never calls back; this
// one calls the listener back with each path, as the scanner does once it is done.
// Registered in src/test/resources/robolectric.properties; used by the Robolectric runs only.
package stubs;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class MediaScannerStub {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            if (callback != null) {
                // Calls back at once with a null Uri; the platform calls back after scanning, with
                // the file's Uri.
                callback.onScanCompleted(path, null);
            }
        }
    }
}
