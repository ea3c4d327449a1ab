/*
 * The listener BaseActivity calls from onCreate; it keeps in restoredState what
 * AppCompatInitializer's provider saved under its key at the last save.
 */
package compat;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs once the activity has its context: takes back the Bundle saved under "androidx:appcompat".
 */
public final class ContextListener {
    public final BaseActivity activity;
    /**
     * Null on a fresh start, when nothing was saved under the key, or before onContextAvailable
     * runs.
     */
    public Bundle restoredState;

    public ContextListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The context argument is unused; the registry is reached through the activity given at
     * construction.
     */
    public void onContextAvailable(Context context) {
        restoredState = activity.savedStateRegistryController.registry.consumeRestoredStateForKey("androidx:appcompat");
    }
}
