// Stand-in for the WebView provider's WebChromeClient.FileChooserParams.parseResult, which throws
// under Robolectric: the picked Uri for RESULT_OK with data, null otherwise.
// Registered in src/test/resources/robolectric.properties; used by the Robolectric runs only.
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebChromeClient.FileChooserParams.class)
public class FileChooserParamsStub {

    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return new Uri[]{data.getData()};
    }
}
