/*
 * A single test used as an entry point rather than a check: it asserts nothing and passes unless
 * building the activity throws.
 */
package com.smart.epay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity built as Android builds it, from a launcher intent, or from a VIEW intent
 * when -Dlink is given, under Robolectric; prints the URL its WebView loaded. Left out of the test
 * run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        String link = System.getProperty("link", "");
        // A non-empty link is parsed as given, with no check of its scheme or host; MainActivity
        // decides whether to load it.
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
