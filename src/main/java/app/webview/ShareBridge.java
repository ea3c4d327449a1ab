/*
 * Lets page scripts share text: title, text and url are joined into one plain-text SEND intent,
 * and the system chooser titled "Share via" lets the user pick the receiving app.
 */
package app.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.smart.epay.MainActivity;

import util.Helpers;

public final class ShareBridge {
    public final MainActivity activity;

    public ShareBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public final void shareText(String title, String text, String url) {
        Helpers.checkParameter(title, "title");
        Helpers.checkParameter(text, "text");
        Helpers.checkParameter(url, "url");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // For ("Bill", "Paid", "x") the shared text is three lines: Bill, Paid and x.
        intent.putExtra("android.intent.extra.TEXT", title + "\n" + text + "\n" + url);
        intent.setType("text/plain");
        this.activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
