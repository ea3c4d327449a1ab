/*
 * Starts MainActivity in different ways and checks what creation and the lifecycle do: the views
 * and web settings it wires, the URL it loads, when it clears the cache, how pull-to-refresh and
 * back behave, and which cookie it expires on stop. The helpers share the sharedPrefs file that
 * the activity itself uses. Robolectric resets that storage between tests, but within one test a
 * later start sees the earlier writes.
 */
package com.smart.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.webview.DownloadHandler;
import app.webview.MainWebChromeClient;
import app.webview.MainWebViewClient;
import app.webview.PdfJsBridge;
import app.webview.ShareBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubs.PrintAdapterWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A null intent leaves Robolectric to use its default launch intent; setup drives the activity
     * through create, start, resume and visible.
     */
    static ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity start() {
        return launch(null).get();
    }

    /**
     * The last URL handed to loadUrl, as recorded by the WebView's shadow.
     */
    static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0);
    }

    @Test
    public void launcherStartShowsThePortalInItsViewsAndLoadsTheLastUrl() {
        MainActivity activity = start();
        // Web contents debugging must be off after a start; this reads the flag kept by
        // PrintAdapterWebView.
        assertFalse(PrintAdapterWebView.contentsDebugging);
        // The WebView must sit directly inside the SwipeRefreshLayout, with no wrapper between
        // them.
        assertSame(activity.swipeRefresh, activity.webView.getParent());
        assertEquals(100, activity.progressBar.getMax());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        assertTrue(CookieManager.getInstance().acceptCookie());
        ShadowWebView web = shadowOf(activity.webView);
        assertTrue(web.getJavascriptInterface("AndroidInterface") instanceof PdfJsBridge);
        assertTrue(web.getJavascriptInterface("AndroidShare") instanceof ShareBridge);
        assertTrue(web.getDownloadListener() instanceof DownloadHandler);
        assertTrue(web.getWebChromeClient() instanceof MainWebChromeClient);
        assertTrue(web.getWebViewClient() instanceof MainWebViewClient);
        // With no stored lastUrl, the portal root is loaded exactly as written, with no trailing
        // slash.
        assertEquals("https://portal.example", loaded(activity));

        prefs().edit().putString("lastUrl", "https://portal.example/bills").commit();
        // Within the same test, a stored lastUrl wins on the next start.
        assertEquals("https://portal.example/bills", loaded(start()));
    }

    @Test
    public void viewIntentOpensOnlyPortalLinks() {
        Intent portal = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/pay?id=7"));
        // A VIEW intent for a portal link is loaded as is, query included; a link to another host
        // falls back to the root.
        assertEquals("https://portal.example/pay?id=7", loaded(launch(portal).get()));
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/pay"));
        assertEquals("https://portal.example", loaded(launch(other).get()));
    }

    @Test
    public void cacheIsClearedOnlyMoreThanThirtyDaysAfterTheRecordedTime() {
        MainActivity first = start();
        long recorded = prefs().getLong("lastAskedTime", 0);
        // A first start must record a nonzero lastAskedTime and clear nothing, so a missing time
        // counts as now rather than as long ago.
        assertNotEquals(0, recorded);
        assertFalse(shadowOf(first.webView).wasClearCacheCalled());

        long day = 24L * 60 * 60 * 1000;
        // Twenty-nine days old is still inside the window, so nothing is cleared.
        prefs().edit().putLong("lastAskedTime", System.currentTimeMillis() - 29 * day).commit();
        assertFalse(shadowOf(start().webView).wasClearCacheCalled());

        long longAgo = System.currentTimeMillis() - 31 * day;
        prefs().edit().putLong("lastAskedTime", longAgo).commit();
        assertTrue(shadowOf(start().webView).wasClearCacheCalled());
        // After clearing, the time is recorded afresh; longAgo plus 30 days is one day before now,
        // so the new value must be near the present.
        assertTrue(prefs().getLong("lastAskedTime", 0) > longAgo + 30 * day);
    }

    @Test
    public void pullingDownRefreshesOnlyWhenThePageIsAtItsTop() {
        MainActivity activity = start();
        // Scrolled 300 px down, a pull must not start a refresh; the layout only refreshes when
        // its child cannot scroll up.
        activity.webView.setScrollY(300);
        pull(activity.swipeRefresh);
        assertFalse(activity.swipeRefresh.isRefreshing());

        activity.webView.setScrollY(0);
        pull(activity.swipeRefresh);
        assertTrue(activity.swipeRefresh.isRefreshing());
        // The layout calls its listener once the spinner's animation has been drawn to its end,
        // which Robolectric does not draw.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.swipeRefresh, "mListener")).onRefresh();
        // A completed refresh reloads the WebView exactly once.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    /**
     * Presses at y 10 and then moves down in steps of 60 px to 1200, twenty moves in all, well
     * past the distance that triggers a refresh; every event shares one timestamp.
     */
    private static void pull(SwipeRefreshLayout layout) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 1200, 0));
    }

    @Test
    public void backGoesBackThenAsksForASecondPressToExit() {
        MainActivity activity = start();
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        // When there is history, back goes back once and shows no toast.
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        // Without history, the first press only warns and the second one finishes the activity.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingExpiresOnlyThePinCookie() {
        // Robolectric's cookie store drops a cookie that comes already expired instead of letting it
        // replace the stored one, so the test records what the app sets.
        List<String> set = new ArrayList<>();
        // The recording manager must be in place before launch, so that the activity's getInstance
        // call returns it; it logs each setCookie and then stores the cookie as usual.
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", new RoboCookieManager() {
            @Override
            public void setCookie(String url, String value) {
                set.add(url + " " + value);
                super.setCookie(url, value);
            }
        });
        ActivityController<MainActivity> controller = launch(null);
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://portal.example", "session=abc");
        controller.pause().stop();
        // The single entry is the test's own session cookie, so a stop with no PinVerified cookie
        // stored sets nothing.
        assertEquals(1, set.size());

        cookies.setCookie("https://portal.example", "PinVerified=1");
        controller.restart().resume().pause().stop();
        // Entry 1 is the test's own PinVerified set, and entry 2 is the stop writing it back empty
        // with the root path and an epoch expiry; a total of three shows the session cookie was
        // left alone.
        assertEquals("https://portal.example PinVerified=; path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT", set.get(2));
        assertEquals(3, set.size());
    }
}
