/*
 * Registered as a BaseActivity.SavedStateProvider; every save gets a new, empty Bundle, which
 * BaseActivity stores under this provider's key.
 */
package compat;

import android.os.Bundle;

/**
 * The saved-state provider under "androidx:appcompat". With no appcompat delegate here, the Bundle
 * it hands over holds nothing more; ContextListener takes it back on a restore.
 */
public final class AppCompatInitializer implements BaseActivity.SavedStateProvider {
    public final BaseActivity activity;

    public AppCompatInitializer(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle saveState() {
        // A new Bundle on each call, so no saved state is shared between saves.
        return new Bundle();
    }
}
