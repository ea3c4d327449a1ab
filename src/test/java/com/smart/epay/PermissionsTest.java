/*
 * Checks how MainActivity asks for location, camera and storage permissions and how the answers
 * reach the page. It calls the WebChromeClient callbacks and onRequestPermissionsResult directly,
 * with no system dialog running. Request codes tie each prompt to its answer: 100 for location,
 * 101 for storage and 102 for camera, read from the last request the shadow recorded. Page-side
 * answers are kept as strings in answers, so the order of grants and denials can be compared.
 */
package com.smart.epay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /**
     * These match PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
     */
    private static final int GRANTED = 0;
    private static final int DENIED = -1;
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    private final List<String> answers = new ArrayList<>();

    /**
     * Delivers a one-permission result the way the system would after its dialog.
     */
    private void answer(int requestCode, String permission, int result) {
        activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{result});
    }

    private int lastRequestCode() {
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void locationIsAskedForAndTheAnswerReachesThePage() {
        // Starting a page load is what first asks for location, before the page prompts.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "https://portal.example/map", null);
        assertEquals(100, lastRequestCode());

        // While the permission is missing, the page's callback is held until the answer comes; a
        // grant answers true for that origin.
        chrome.onGeolocationPermissionsShowPrompt("https://portal.example", (origin, allow, retain) -> answers.add(origin + " " + allow));
        answer(100, Manifest.permission.ACCESS_FINE_LOCATION, GRANTED);
        chrome.onGeolocationPermissionsShowPrompt("https://portal.example", (origin, allow, retain) -> answers.add(origin + " " + allow));
        answer(100, Manifest.permission.ACCESS_FINE_LOCATION, DENIED);
        // A denial answers false and also shows a toast asking for location access.
        assertEquals("الرجاء تقديم الإذن للوصول إلى الموقع", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the permission is held, the prompt is answered with true at once and no new request
        // is made.
        chrome.onGeolocationPermissionsShowPrompt("https://portal.example", (origin, allow, retain) -> answers.add(origin + " " + allow));
        assertEquals(List.of("https://portal.example true", "https://portal.example false", "https://portal.example true"), answers);
    }

    private PermissionRequest cameraRequest() {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://portal.example"); }
            // Asks only for video capture; grant records the resources it is given.
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answers.add(String.join(",", resources)); }
            public void deny() { answers.add("deny"); }
        };
    }

    @Test
    public void cameraIsGrantedWhenHeldElseAskedFor() {
        chrome.onPermissionRequest(cameraRequest());
        // Without the camera permission, the activity asks the system under 102 and leaves the
        // page's request unanswered.
        assertEquals(102, lastRequestCode());
        answer(102, Manifest.permission.CAMERA, DENIED);
        assertEquals("مطلوب إذن الكاميرا لاستخدام هذه الميزة.", ShadowToast.getTextOfLatestToast());
        // A later grant reloads the page rather than answering the old request, which is why
        // answers is still empty.
        answer(102, Manifest.permission.CAMERA, GRANTED);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertTrue(answers.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome.onPermissionRequest(cameraRequest());
        // With the camera held, the request is granted with exactly the resources it asked for.
        assertEquals(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers);
    }

    /**
     * The callback records the first Uri, or null; the params accept images and give a GET_CONTENT
     * intent, and the method returns whether the chooser opened.
     */
    private boolean chooseFile(List<Object> picked) {
        ValueCallback<Uri[]> callback = uris -> picked.add(uris == null ? null : uris[0]);
        return chrome.onShowFileChooser(activity.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        });
    }

    @Test
    public void pickedImageReachesThePageAndACancelAnswersNull() {
        List<Object> picked = new ArrayList<>();
        Uri image = Uri.parse("content://media/external/images/7");
        assertTrue(chooseFile(picked));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker's type comes from the accept types that the params give.
        assertEquals("image/*", picker.intent.getType());
        // The result goes through parseResult, stubbed for these runs, and the picked Uri reaches
        // the callback.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));

        assertTrue(chooseFile(picked));
        // A cancel with no data passes null, so the page's pending chooser is answered.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(java.util.Arrays.asList(image, null), picked);

        // No app on this device picks images; the permission screen is there.
        ResolveInfo permissionScreen = new ResolveInfo();
        permissionScreen.activityInfo = new ActivityInfo();
        permissionScreen.activityInfo.packageName = activity.getPackageManager().getPermissionControllerPackageName();
        permissionScreen.activityInfo.name = "GrantPermissionsActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                activity.getPackageManager().buildRequestPermissionsIntent(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}), permissionScreen);
        // Only the permission screen resolves, and checkActivities(true) makes starting an intent
        // with no handler throw, so opening the image picker fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(chooseFile(picked));
        assertEquals(101, lastRequestCode());
        // After the failure, the activity asks for storage under 101, drops its stored callback so
        // a later chooser can start, and returns false.
        assertNull(activity.filePathCallback);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("لا يمكن فتح عارض الصور"));
    }

    /**
     * A storage denial under 101 shows a toast and then a dialog, which is returned for the test
     * to press.
     */
    private AlertDialog refuseStorage() {
        answer(101, Manifest.permission.READ_EXTERNAL_STORAGE, DENIED);
        assertEquals("الرجاء تقديم الإذن للوصول إلى الملفات", ShadowToast.getTextOfLatestToast());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedStorageLeadsToTheSettingsOrToAskingAgain() {
        AlertDialog settings = refuseStorage();
        // With no rationale to show, which is the default, the dialog points to settings; positive
        // opens this app's details page by its package URI.
        assertTrue(shadowOf(settings).getMessage().toString().endsWith("من الإعدادات."));
        click(settings, DialogInterface.BUTTON_POSITIVE);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.smart.epay", details.getDataString());
        settings = refuseStorage();
        click(settings, DialogInterface.BUTTON_NEGATIVE);
        // Negative only closes the dialog.
        assertFalse(settings.isShowing());

        // With a rationale to show, the dialog offers to ask again instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        AlertDialog askAgain = refuseStorage();
        assertTrue(shadowOf(askAgain).getMessage().toString().endsWith("يرجى منح الإذن."));
        click(askAgain, DialogInterface.BUTTON_POSITIVE);
        assertEquals(101, lastRequestCode());
        // Asking again requests write and then read storage together, under 101.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        askAgain = refuseStorage();
        click(askAgain, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(askAgain.isShowing());
    }
}
