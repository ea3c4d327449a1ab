/*
 * Connects WebView browser-chrome events to the host activity. Location and camera prompts are
 * answered from the app's Android permissions, or become runtime permission requests. Load
 * progress drives an animated progress bar, and full-screen video is attached to the window's
 * decor view. File uploads open the system image picker. Pending geolocation and upload callbacks
 * are stored on the activity, while the custom-view state sits in this object's three fields
 * between show and hide calls.
 */
package app.webview

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.net.Uri
import com.smart.epay.MainActivity

class MainWebChromeClient(val activity: MainActivity) : WebChromeClient() {
    /**
     * Set by onShowCustomView and cleared by onHideCustomView; non-null means a full-screen view
     * is currently attached to the decor view.
     */
    var customView: View? = null
    var customViewCallback: CustomViewCallback? = null
    /**
     * Holds the decor view flags saved just before going full screen, so hiding can restore the
     * exact earlier state.
     */
    var previousUiVisibility: Int = 0

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // The third argument false means the grant is not retained, so every later prompt from
            // the origin goes through this check again.
            callback?.invoke(origin, true, false)
        } else {
            // Without the Android permission, the page's prompt is not answered here; the callback
            // and origin are handed to the activity instead.
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100
            )
            activity.geolocationCallback = callback
            activity.geolocationOrigin = origin
        }
    }

    override fun onHideCustomView() {
        val decorView = activity.window.decorView as FrameLayout
        decorView.removeView(customView)
        customView = null
        activity.window.decorView.systemUiVisibility = previousUiVisibility
        // Notifies WebView after the flags are restored; clearing the field means a second hide
        // call notifies nobody.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        // Only video capture is handled, and the first RESOURCE_VIDEO_CAPTURE entry decides the
        // outcome; other resources in the same request are never granted.
        for (permission in request.resources) {
            when (permission) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                    ) {
                        // Grants just the camera resource, even if the page also asked for audio.
                        request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                        return
                    }
                    // The WebView request is left neither granted nor denied; only the Android
                    // camera permission is requested.
                    ActivityCompat.requestPermissions(
                        activity, arrayOf(Manifest.permission.CAMERA), 102
                    )
                    return
                }
            }
        }
        // Reached only when no video resource was requested; the base WebChromeClient denies the
        // request.
        super.onPermissionRequest(request)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Example: with the bar at 30 and newProgress 60, it animates from 30 to 60 over 200 ms; a
        // lower value such as 10, as at the start of a new load, is set directly without
        // animation.
        if (newProgress < 100) {
            activity.progressBar.visibility = View.VISIBLE
            if (newProgress > activity.progressBar.progress) {
                val animator = ValueAnimator.ofInt(activity.progressBar.progress, newProgress)
                animator.duration = 200
                animator.addUpdateListener(ProgressAnimatorListener(activity, 0))
                animator.start()
            } else {
                activity.progressBar.progress = newProgress
            }
        } else {
            // At completion the bar animates from its current value to 100 in 100 ms, with
            // ProgressBarHider attached to the animator's lifecycle events.
            val animator = ValueAnimator.ofInt(activity.progressBar.progress, 100)
            animator.duration = 100
            animator.addUpdateListener(ProgressAnimatorListener(activity, 1))
            animator.start()
            animator.addListener(ProgressBarHider(activity))
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show while a view is attached hides the current one and ignores the new view;
        // its callback is not stored.
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        // Saved before the flags below overwrite it; onHideCustomView writes it back.
        previousUiVisibility = activity.window.decorView.systemUiVisibility
        activity.window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        // The cast throws ClassCastException unless the decor view is a FrameLayout; the view is
        // stretched to fill the whole window.
        val decorView = activity.window.decorView as FrameLayout
        decorView.addView(customView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // SENSOR lets the full-screen content rotate with the device.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        customViewCallback = callback
    }

    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?
    ): Boolean {
        // Any earlier unanswered upload callback is completed with null before the new one
        // replaces it, so WebView is not left waiting on it.
        activity.filePathCallback?.onReceiveValue(null)
        activity.filePathCallback = callback
        val intent = params?.createIntent()
        if (intent != null) {
            // The intent from params decides only whether this branch runs; the picker actually
            // launched always asks for openable images through ACTION_GET_CONTENT.
            val newIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "image/*"
            }
            try {
                activity.startActivityForResult(newIntent, activity.fileChooserRequestCode)
            } catch (e: Exception) {
                // On a launch failure, storage read permission is requested if missing and the
                // stored callback is cleared. Returning false then tells WebView that the callback
                // will not be invoked.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101
                    )
                }
                Log.e("FileChooserError", "Error opening file chooser", e)
                activity.filePathCallback = null
                Toast.makeText(
                    activity.applicationContext,
                    "لا يمكن فتح عارض الصور في التطبيق, يرجى استخدام الموقع بدل التطبيق لتحديث الصور وتواصل مع فريق الدعم لحل المشكلة في التطبيق",
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
        }
        return true
    }
}
