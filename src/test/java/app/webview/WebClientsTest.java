/*
 * Drives the WebChromeClient and WebViewClient that MainActivity installs on its WebView. It calls
 * their callbacks directly and then checks the activity's views, preferences, started intents,
 * dialogs and toasts. JUnit builds a new instance for each test, so each test gets a fresh
 * activity from the field initializers, and shadow counters such as reload invocations start at
 * zero. idle advances main-looper time wherever the clients post or delay work, and request and
 * failLoad build the inputs those callbacks take.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.smart.epay.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
    /**
     * The clients are read back from the WebView's shadow, so the tests exercise whatever
     * MainActivity installed in setup rather than newly built clients.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    private final WebViewClient client = shadowOf(activity.webView).getWebViewClient();

    /**
     * Runs every main-looper task due within the given time, so posted or delayed work, such as
     * hiding the bar, has happened before the assertions.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void progressBarFollowsTheLoadAndHidesAfterIt() {
        chrome.onProgressChanged(activity.webView, 40);
        idle(300);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        // A value lower than the previous one is shown as given, so the bar follows the load
        // downwards too and is not held at its highest value.
        chrome.onProgressChanged(activity.webView, 20);
        assertEquals(20, activity.progressBar.getProgress());

        chrome.onProgressChanged(activity.webView, 100);
        idle(300);
        assertEquals(100, activity.progressBar.getProgress());
        // At 100 the bar ends INVISIBLE, not GONE, once the 300 ms of looper time has passed.
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void finishedPageIsSavedStopsTheSpinnerAndRedirectsPrinting() {
        // The spinner is on and the layout disabled beforehand, so the assertions show that
        // onPageFinished itself stopped the spinner and turned pull-to-refresh back on.
        activity.swipeRefresh.setRefreshing(true);
        activity.swipeRefresh.setEnabled(false);
        client.onPageFinished(activity.webView, "https://portal.example/bills");
        // The finished URL goes to lastUrl in sharedPrefs; MainActivityTest shows a later start
        // loads that value.
        assertEquals("https://portal.example/bills", activity.getSharedPreferences("sharedPrefs", 0).getString("lastUrl", null));
        assertFalse(activity.swipeRefresh.isRefreshing());
        assertTrue(activity.swipeRefresh.isEnabled());
        // The check matches the injected script's exact text, newline and indentation included, so
        // reformatting that script in the client breaks this test.
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("window.print = function() {\n        window.AndroidInterface.onPrint();"));
    }

    /**
     * Builds a main-frame GET request with a gesture; a null referer gives an empty header map
     * rather than an empty Referer value.
     */
    static WebResourceRequest request(String url, String referer) {
        return request(url, referer, true);
    }

    static WebResourceRequest request(String url, String referer, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() {
                return referer == null ? Collections.emptyMap() : Collections.singletonMap("Referer", referer);
            }
        };
    }

    @Test
    public void otherAppsGetTheirLinksAndThePortalKeepsItsOwn() {
        // A phone number, a mail address, a portal link carrying external=1 and a custom scheme
        // must each be handed on as ACTION_VIEW with the same data string, with loading
        // overridden.
        String[] handedOn = {"tel:0991234567", "mailto:help@portal.example", "https://portal.example/open?external=1", "com.smart.epay://pay"};
        for (String url : handedOn) {
            assertTrue(url, client.shouldOverrideUrlLoading(activity.webView, request(url, null)));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // A portal link whose Referer is another site is handed on too, so the referer as well as
        // the URL decides where a link opens.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://portal.example/pay", "https://l.facebook.com/")));
        assertEquals("https://portal.example/pay", shadowOf(activity).getNextStartedActivity().getDataString());

        // The same link with the portal's own referer stays in the WebView: false is returned and
        // no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://portal.example/pay", "https://portal.example/")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Reports a host-lookup failure for the portal root, either for the main frame or for a
     * subresource.
     */
    private void failLoad(boolean mainFrame) {
        client.onReceivedError(activity.webView, request("https://portal.example/", null, mainFrame), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    @Test
    public void loadErrorOfflineOffersAReloadAndOnlineShowsAToast() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network stands for offline; the online info is kept so that it can be
        // restored later in the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        failLoad(false);
        // A subresource error shows no dialog, even offline.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        failLoad(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("لا يوجد اتصال بالإنترنت", shadowOf(dialog).getTitle());
        // The positive button reloads the WebView; idle lets work posted by the click run first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        failLoad(true);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        // The negative button only dismisses the dialog: the reload count is still the 1 from the
        // earlier click.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        failLoad(false);
        // Online, a subresource error still shows nothing, while a main-frame error gives a toast
        // instead of the offline dialog.
        assertEquals(0, ShadowToast.shownToastCount());
        failLoad(true);
        assertEquals("خطأ في تحميل الصفحة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoGoesFullScreenAndComesBack() {
        View decor = activity.getWindow().getDecorView();
        // LOW_PROFILE is set first as a marker, so the test can see that the earlier flags come
        // back after the video is hidden.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        View video = new View(activity);
        boolean[] hidden = {false};
        // The lambda stands in as the CustomViewCallback and records whether the client calls it
        // when the view is hidden.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(decor, video.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        // The full-screen flags replace the earlier ones rather than being added to them:
        // LOW_PROFILE is not kept.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());

        chrome.onHideCustomView();
        // Hiding detaches the video view, restores the saved flags exactly, and calls the
        // callback.
        assertNull(video.getParent());
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
        assertTrue(hidden[0]);
    }
}
