/*
 * Runs one small main-thread job on target, chosen by action: invalidate the options menu, run a
 * pending task once, report fully drawn, recreate an activity, send process pause and stop events,
 * or print the web view. Each branch casts target to the type that action expects, so a mismatched
 * target throws ClassCastException. Below SDK 28, action 4 works with ActivityRecreator's
 * reflective handles. It registers a RelaunchCallbacks, then posts RelaunchTask mode 1 before the
 * relaunch and mode 2 after it on the same main handler. The callbacks therefore get the token
 * first and are unregistered afterwards.
 */
package androidx.activity

import android.app.Activity
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.smart.epay.MainActivity
import com.smart.epay.R
import h.RelaunchTask
import java.lang.reflect.Method
import n.ActivityRecreator
import n.RelaunchCallbacks

/**
 * Runs one of several actions on target, chosen by action; any action not listed below, 3 included,
 * prints the page.
 */
class ActionRunnable(@JvmField val action: Int, @JvmField val target: Any?) : Runnable {

    override fun run() {
        when (action) {
            0 -> (target as ComponentActivity).invalidateOptionsMenu()
            1 -> {
                val executor = target as PendingTaskExecutor
                // The pending task runs at most once, because the field is cleared after it runs.
                val pending = executor.pendingTask
                if (pending != null) {
                    pending.run()
                    // The field is cleared only after run returns normally, so a task that throws
                    // stays set and runs again on the next action 1.
                    executor.pendingTask = null
                }
            }
            2 -> FullyDrawnReporter.reportFullyDrawn(target as FullyDrawnReporter)
            4 -> {
                val activity = target as Activity
                // A finishing activity is left alone, and no recreate of any kind is started.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        // On SDK 26 and 27 the reflective relaunch method is required; on other
                        // versions below 28 a plain recreate is wrapped instead.
                        val needsRelaunch = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                        // ActivityRecreator looks this method up only on SDK 26 and 27, so it is
                        // null everywhere else.
                        val relaunchMethod: Method? = ActivityRecreator.requestRelaunchActivity
                        // Relaunch through the activity thread when its hooks are available
                        if ((!needsRelaunch || relaunchMethod != null) && (ActivityRecreator.performStopActivity2Params != null || ActivityRecreator.performStopActivity3Params != null)) {
                            try {
                                // A null token or ActivityThread skips the hooks and falls through
                                // to the plain recreate.
                                val token = ActivityRecreator.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = RelaunchCallbacks(activity)
                                        // The callbacks are registered before the relaunch so they
                                        // see the new instance being created.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRecreator.mainHandler
                                        // The task is posted rather than run inline, so token
                                        // stays null until the handler reaches it, and
                                        // RelaunchCallbacks ignores pauses until then.
                                        handler.post(RelaunchTask(callbacks, token, 1))
                                        try {
                                            if (!needsRelaunch) {
                                                activity.recreate()
                                            } else {
                                                // The arguments follow the parameter list
                                                // ActivityRecreator looked up: token, two null
                                                // lists, 0, false, two null configurations, false,
                                                // false.
                                                relaunchMethod!!.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            }
                                        } finally {
                                            // Posted in finally, so the callbacks are unregistered
                                            // even when recreate or invoke throws. It follows mode
                                            // 1 on the same handler, so it runs after it.
                                            handler.post(RelaunchTask(application, callbacks, 2))
                                        }
                                        // Skips the plain recreate below, which would restart the
                                        // activity a second time.
                                        return
                                    }
                                }
                            } catch (e: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                        // Reached when the hooks are missing, when the token or thread is null, or
                        // when the reflective path threw before returning.
                        activity.recreate()
                    }
                }
            }
            5 -> {
                val owner = target as ProcessLifecycleOwner
                // Pause is checked first, because it sets pauseSent, and that lets stop fire in the
                // same run when no activity is started either.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    // Example: with no resumed and no started activity, one run sends ON_PAUSE and
                    // then ON_STOP. With one resumed and none started, ON_STOP depends only on
                    // pauseSent's earlier value.
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            else -> {
                // Covers action 3 and every value not listed above; target must be a MainActivity.
                val activity = target as MainActivity
                // Prints the web view's current content as a job named "Document" with default
                // attributes.
                val manager = activity.getSystemService("print") as PrintManager
                // The adapter renders whatever the web view currently shows; BridgesTest checks
                // the "Document" name on both the job and the adapter.
                val adapter: PrintDocumentAdapter = (activity.findViewById<WebView>(R.id.webView))
                    .createPrintDocumentAdapter("Document")
                manager.print("Document", adapter, PrintAttributes.Builder().build())
            }
        }
    }
}
