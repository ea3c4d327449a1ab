/*
 * Handles navigation events for the app's WebView. Finished pages stop the pull-to-refresh
 * spinner, persist their URL and cookies, and have window.print rerouted to a native interface.
 * URLs containing "map" trigger a location permission request. Main-frame load failures show a
 * dialog or a toast depending on connectivity, and links from certain referers or with certain
 * substrings are handed to other apps through ACTION_VIEW intents.
 */
package app.webview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.smart.epay.MainActivity
import compat.AlertDialogBuilder

class MainWebViewClient(val activity: MainActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        activity.swipeRefresh.isRefreshing = false
        val sharedPreferences = activity.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Stores the latest finished URL under the activity's lastUrlKey; apply writes
        // asynchronously.
        editor.putString(activity.lastUrlKey, url)
        editor.apply()
        activity.swipeRefresh.isEnabled = true
        activity.swipeRefresh.isRefreshing = false
        // Runs again on every finished page because each navigation gets a fresh window object; a
        // print call made before this point still reaches the page's own function.
        activity.webView.evaluateJavascript(
            "(function() {\n" +
                "    const originalPrint = window.print;\n" +
                "    window.print = function() {\n" +
                "        window.AndroidInterface.onPrint();\n" +
                "    }\n" +
                "})();",
            null
        )
        // Writes cookies to persistent storage now instead of waiting for CookieManager's periodic
        // sync.
        CookieManager.getInstance().flush()
    }

    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)
        if (url.contains("map")) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100
                )
            }
        }
    }

    /**
     * Reports only a failed page, not its failed subresources; with no connection it offers a
     * reload dialog whose cancel button has no listener.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // A null request fails this comparison, so it is handled as a main-frame error.
        if (request?.isForMainFrame == false) {
            return
        }
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.getActiveNetworkInfo()
        // No active network, or one that is not connected, counts as offline.
        if (networkInfo == null || !networkInfo.isConnected()) {
            val builder = AlertDialogBuilder(activity)
            val params = builder.params
            params.title = "لا يوجد اتصال بالإنترنت"
            params.message = "الرجاء التحقق من اتصال الإنترنت وحاول مرة أخرى"
            val reloadListener = ActionClickListener(activity, 2)
            params.positiveText = "إعادة تحميل"
            params.positiveListener = reloadListener
            params.negativeText = "إلغاء"
            params.negativeListener = null
            builder.create().show()
        } else {
            Toast.makeText(activity, "خطأ في تحميل الصفحة", Toast.LENGTH_LONG).show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request makes this the literal string "null".
        val url = request?.url.toString()
        val referer: String? = request?.requestHeaders?.get("Referer")
        val context: Context = activity

        // Links whose Referer mentions one of these apps open outside the WebView.
        if (referer != null && (
                referer.contains("whatsapp") ||
                referer.contains("facebook") ||
                referer.contains("instagram") ||
                referer.contains("messenger")
            )
        ) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }

        val excludedSchemes = listOf("tel:", "mailto:", "com.smart.epay", "external")
        if (excludedSchemes.isNotEmpty()) {
            for (scheme in excludedSchemes) {
                if (url.contains(scheme)) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
            }
        }

        // The base implementation returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
