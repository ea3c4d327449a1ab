/*
 * Hosts a single full-screen WebView showing the portal at baseUrl and connects it to Android:
 * back navigation, file chooser results, runtime permission results and pull-to-refresh. onCreate
 * configures the WebView, attaches the JavaScript bridges and clients, then loads either a
 * same-origin deep link or the saved last URL, clearing the cache first once more than 30 days
 * have passed. Geolocation and file chooser requests are parked in public fields and finished
 * later by onRequestPermissionsResult and onActivityResult. Whenever the activity stops or is
 * destroyed, clearPinCookie expires the PinVerified cookie so the next visit starts without it.
 */
package com.smart.epay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import compat.AlertDialogBuilder;
import compat.AppCompatInitializer;
import compat.BaseActivity;
import compat.ContextListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import runtime.Checks;

import core.PermissionHelper31;
import core.PermissionHelper33;
import core.PermissionHelperLegacy;

import ranges.IndexRange;
import sequences.SequenceIterable;
import text.RangeSequence;
import text.SizeHelper;
import text.StringsJVM;

import app.webview.ActionClickListener;
import app.webview.ActivityHolder;
import app.webview.DismissClickListener;
import app.webview.DownloadHandler;
import app.webview.MainWebChromeClient;
import app.webview.MainWebViewClient;
import app.webview.PdfJsBridge;
import app.webview.ShareBridge;

public final class MainActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Held until the permission result for request code 100 arrives, then answered and cleared
     * together with geolocationOrigin.
     */
    public GeolocationPermissions.Callback geolocationCallback;
    public String geolocationOrigin;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Time of the last back press that reached the exit check; starts at 0, so the first such
     * press only shows the toast.
     */
    public long backPressedTime;
    /**
     * Pending WebView file chooser reply, answered once in onActivityResult and then dropped.
     */
    public ValueCallback filePathCallback;

    /**
     * Used as the default start page, the URL whose cookies clearPinCookie inspects and the origin
     * a deep link must match.
     */
    public final String baseUrl = "https://portal.example";
    /**
     * Must match the request code used when the file chooser is started, or onActivityResult
     * ignores the result.
     */
    public final int fileChooserRequestCode = 1;
    public final String lastUrlKey = "lastUrl";

    public MainActivity() {
        super();
        this.savedStateRegistryController.registry.registerSavedStateProvider("androidx:appcompat", new AppCompatInitializer(this));
        addContextListener(new ContextListener(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseResult turns a cancelled or empty result into null, which the WebView treats as no
        // file chosen; the field is nulled so the same callback is never answered twice.
        if (requestCode == this.fileChooserRequestCode) {
            ValueCallback valueCallback = this.filePathCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }
            this.filePathCallback = null;
        }
        // Called for every request code so other results still reach the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        WebView webView = this.webView;
        if (webView == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        // Page history is used first; the activity only starts closing once the WebView has
        // nothing to go back to.
        if (webView.canGoBack()) {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.goBack();
                return;
            } else {
                Checks.throwNotInitialized("webView");
                throw null;
            }
        }
        // Exits only if the previous press was under 2000 ms ago: a press at 10,000 ms stores
        // 10,000, and a second at 11,500 passes because 12,000 > 11,500.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
        // Updated on both branches, so every press restarts the 2000 ms window.
        backPressedTime = System.currentTimeMillis();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        WebView.enableSlowWholeDocumentDraw();
        // Remote debugging of page content is switched on only when the app is built as
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        View findViewById = findViewById(R.id.webView);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.webView = (WebView) findViewById;
        View findViewById2 = findViewById(R.id.webView);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.webView = (WebView) findViewById2;
        WebView webView = this.webView;
        if (webView == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        WebSettings settings = webView2.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        // Cached resources are served even when stale and the network is used only on a cache
        // miss, which is why onCreate clears the cache periodically further down.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        // Third-party cookies are enabled per WebView, so this needs the view itself, not just the
        // global CookieManager.
        instance.setAcceptThirdPartyCookies(webView3, true);
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        webView4.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebView webView5 = this.webView;
        if (webView5 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        webView5.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        WebView webView6 = this.webView;
        if (webView6 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        // Exposes the bridge object to page scripts under the global name AndroidInterface; the
        // share bridge below is AndroidShare.
        webView6.addJavascriptInterface(new PdfJsBridge(this), "AndroidInterface");
        WebView webView7 = this.webView;
        if (webView7 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        webView7.setDownloadListener(new DownloadHandler(this));
        WebView webView8 = this.webView;
        if (webView8 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        webView8.addJavascriptInterface(new ShareBridge(this), "AndroidShare");
        WebView webView9 = this.webView;
        if (webView9 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        webView9.setWebChromeClient(new MainWebChromeClient(this));
        WebView webView10 = this.webView;
        if (webView10 == null) {
            Checks.throwNotInitialized("webView");
            throw null;
        }
        webView10.setWebViewClient(new MainWebViewClient(this));
        View progressBarView = findViewById(R.id.progressBar);
        Checks.checkNotNullExpressionValue(progressBarView, "findViewById(...)");
        this.progressBar = (ProgressBar) progressBarView;
        View swipeRefreshView = findViewById(R.id.swipeRefresh);
        Checks.checkNotNullExpressionValue(swipeRefreshView, "findViewById(...)");
        this.swipeRefresh = (SwipeRefreshLayout) swipeRefreshView;
        SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
        if (swipeRefresh == null) {
            Checks.throwNotInitialized("swipeRefresh");
            throw null;
        }
        // The same holder type serves both as the check for whether the page can still scroll up
        // and as the refresh listener.
        swipeRefresh.setOnChildScrollUpCallback(new ActivityHolder(this));

        SwipeRefreshLayout swipeRefresh2 = this.swipeRefresh;
        if (swipeRefresh2 == null) {
            Checks.throwNotInitialized("swipeRefresh");
            throw null;
        }
        swipeRefresh2.setOnRefreshListener(new ActivityHolder(this));
        Intent intent = getIntent();
        // A null intent gives a null action, which never equals VIEW, so launch falls through to
        // the saved URL.
        if (Checks.areEqual(intent == null ? null : intent.getAction(), "android.intent.action.VIEW")) {
            Uri data = getIntent().getData();
            // A VIEW intent with no data returns here before any page is loaded.
            if (data == null) {
                return;
            }
            // Only links on the portal's origin are loaded directly; others fall through to the
            // saved last URL.
            if (isBaseOrigin(data)) {
                WebView webView11 = this.webView;
                if (webView11 != null) {
                    webView11.loadUrl(data.toString());
                    return;
                } else {
                    Checks.throwNotInitialized("webView");
                    throw null;
                }
            }
        }
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        Checks.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // The stored last URL wins over baseUrl when one has been saved.
        String string = sharedPreferences.getString(this.lastUrlKey, this.baseUrl);
        // shouldAskAgain records the time on first use and returns false, so the cache clear can
        // only happen on a later launch more than 30 days after that.
        if (shouldAskAgain() && shouldAskAgain()) {
            SharedPreferences.Editor sharedPreferencesEdit = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            WebView webView12 = this.webView;
            if (webView12 == null) {
                Checks.throwNotInitialized("webView");
                throw null;
            }
            webView12.clearCache(true);
            // Resetting lastAskedTime starts a new 30-day period, so the next clear is at least 30
            // days away.
            sharedPreferencesEdit.putLong("lastAskedTime", System.currentTimeMillis()).apply();
        }
        WebView webView13 = this.webView;
        if (webView13 != null) {
            // Falls back to baseUrl if the stored value is null.
            webView13.loadUrl(string != null ? string : this.baseUrl);
        } else {
            Checks.throwNotInitialized("webView");
            throw null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Also done in onStop, so the PIN cookie is expired whenever the activity leaves the
        // foreground, not only when it is destroyed.
        clearPinCookie();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Checks.checkNotNullParameter(permissions, "permissions");
        Checks.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes outside 100, 101 and 102 are ignored; 102 and 101 are handled inside, and
        // 100 reaches the geolocation block at the end.
        if (requestCode != 100) {
            if (requestCode != 101) {
                if (requestCode != 102) {
                    return;
                }
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "مطلوب إذن الكاميرا لاستخدام هذه الميزة.", Toast.LENGTH_LONG).show();
                    return;
                }
                WebView webView = this.webView;
                if (webView != null) {
                    // Reloading after a grant lets the page retry the feature that needed the
                    // permission.
                    webView.reload();
                    return;
                } else {
                    Checks.throwNotInitialized("webView");
                    throw null;
                }
            }
            // On a grant for code 101 nothing else happens; only a denial shows the toast and one
            // of two dialogs.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Toast.makeText(this, "الرجاء تقديم الإذن للوصول إلى الملفات", Toast.LENGTH_LONG).show();
            // Without a rationale to show, the permission can only be granted from the app settings
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.READ_EXTERNAL_STORAGE")
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 ? !PermissionHelper33.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") : Build.VERSION.SDK_INT == Build.VERSION_CODES.S ? !PermissionHelper31.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") : !PermissionHelperLegacy.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE"))) {
                // This dialog's positive button is handled by ActionClickListener variant 0, while
                // the dialog below uses variant 1.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.params.title = "الوصول إلى الملفات";
                alertDialogBuilder.params.message = "يحتاج التطبيق للوصول إلى ملفاتك لكي تتمكن من تحديد الصور. يرجى تفعيل الإذن من الإعدادات.";
                alertDialogBuilder.params.positiveText = "الإعدادات";
                alertDialogBuilder.params.positiveListener = new ActionClickListener(this, 0);
                alertDialogBuilder.params.negativeText = "إلغاء";
                alertDialogBuilder.params.negativeListener = new DismissClickListener(0);
                alertDialogBuilder.create().show();
                return;
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.params.title = "الوصول إلى الملفات";
            alertDialogBuilder.params.message = "يحتاج التطبيق للوصول إلى ملفاتك لكي تتمكن من تحديد الصور. يرجى منح الإذن.";
            alertDialogBuilder.params.positiveText = "موافق";
            alertDialogBuilder.params.positiveListener = new ActionClickListener(this, 1);
            alertDialogBuilder.params.negativeText = "إلغاء";
            alertDialogBuilder.params.negativeListener = new DismissClickListener(1);
            alertDialogBuilder.create().show();
            return;
        }
        // invoke passes retain as false, so the WebView does not remember the decision and the
        // page's next location request asks again.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GeolocationPermissions.Callback callback = this.geolocationCallback;
            if (callback != null) {
                callback.invoke(this.geolocationOrigin, true, false);
            }
        } else {
            Toast.makeText(this, "الرجاء تقديم الإذن للوصول إلى الموقع", Toast.LENGTH_SHORT).show();
            GeolocationPermissions.Callback callback = this.geolocationCallback;
            if (callback != null) {
                callback.invoke(this.geolocationOrigin, false, false);
            }
        }
        // Cleared on both outcomes so a later result cannot answer a callback that has already
        // been used.
        this.geolocationCallback = null;
        this.geolocationOrigin = null;
    }

    @Override
    public final void onStop() {
        super.onStop();
        clearPinCookie();
    }

    // Expires the PinVerified cookie so the PIN has to be entered again
    public final void clearPinCookie() {
        CookieManager instance = CookieManager.getInstance();
        String str = this.baseUrl;
        // CookieManager returns the cookies for this URL as one string, such as "a=1;
        // PinVerified=yes", or null when there are none.
        String cookie = instance.getCookie(str);
        // With no cookies there is nothing to expire.
        if (cookie == null) { return; }
        if (cookie.length() <= 0) {
            return;
        }
        String[] delimiters = {";"};
        String delimiter = delimiters[0];
        List<String> parts;
        if (delimiter.length() == 0) {
            RangeSequence ranges = StringsJVM.rangesDelimitedBy(cookie, delimiters, false, 0);
            ArrayList<String> rangeParts = new ArrayList<>(SizeHelper.sizeOrDefault(new SequenceIterable(ranges)));
            parts = rangeParts;
            Iterator iterator = ranges.iterator();
            while (iterator.hasNext()) {
                rangeParts.add(StringsJVM.substring(cookie, (IndexRange) iterator.next()));
            }
        } else {
            // Splits the cookie string on ";" by scanning for each delimiter in turn; with no
            // delimiter the whole string is one cookie.
            int index = StringsJVM.indexOf(0, cookie, delimiter, false);
            if (index != -1) {
                ArrayList<String> splitParts = new ArrayList<>(10);
                int start = 0;
                do {
                    splitParts.add(cookie.subSequence(start, index).toString());
                    // The next search starts just past the delimiter, so "a=1; PinVerified=yes"
                    // gives "a=1" and then " PinVerified=yes".
                    start = delimiter.length() + index;
                    index = StringsJVM.indexOf(start, cookie, delimiter, false);
                } while (index != -1);
                // The text after the last delimiter is the final cookie and is added after the
                // loop.
                splitParts.add(cookie.subSequence(start, cookie.length()).toString());
                parts = splitParts;
            } else {
                parts = Collections.singletonList(cookie);
            }
        }
        for (String str2 : parts) {
            // Trim surrounding whitespace before comparing
            int length = str2.length() - 1;
            int i = 0;
            boolean startFound = false;

            // Moves i forward past leading whitespace, then moves length back past trailing
            // whitespace; for " x " i ends at 1 and length at 1, so the substring is "x".
            while (i <= length) {
                int i2 = startFound ? length : i;
                char c = str2.charAt(i2);
                boolean isSpace = Character.isWhitespace(c) || Character.isSpaceChar(c);
                if (startFound) {
                    if (!isSpace) {
                        break;
                    }
                    length--;
                } else if (!isSpace) {
                    startFound = true;
                } else {
                    i++;
                }
            }
            // Matching the name with "=" avoids catching other cookies whose names only start with
            // PinVerified.
            if (StringsJVM.startsWith(str2.subSequence(i, length + 1).toString(), "PinVerified=")) {
                // Setting an empty value with an expiry in 1970 makes the cookie expired, so it is
                // removed; the path must be "/" to replace the cookie stored under that path.
                instance.setCookie(str, "PinVerified=; path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                // flush writes the change to persistent storage right away rather than waiting for
                // the manager's own save.
                instance.flush();
                // Stops after the first match, since setting the cookie once covers it.
                return;
            }
        }
    }

    // True when the link has the same scheme, host and port as baseUrl
    private boolean isBaseOrigin(Uri uri) {
        Uri base = Uri.parse(this.baseUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(base.getScheme())
                && host.equalsIgnoreCase(base.getHost())
                && uri.getPort() == base.getPort()
                && uri.getUserInfo() == null;
    }

    // True once more than 30 days have passed since lastAskedTime; the first call only records the time
    public final boolean shouldAskAgain() {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        long lastAskedTime = sharedPreferences.getLong("lastAskedTime", 0L);
        if (lastAskedTime == 0) {
            sharedPreferences.edit().putLong("lastAskedTime", System.currentTimeMillis()).apply();
            return false;
        }
        // 2,592,000,000 ms is 30 × 24 × 3600 × 1000; the check is strict, so exactly 30 days still
        // returns false.
        return System.currentTimeMillis() - lastAskedTime > 2592000000L;
    }
}
