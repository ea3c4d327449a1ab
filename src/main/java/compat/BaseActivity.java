/*
 * Wires a small saved-state registry into the activity lifecycle. onSaveInstanceState asks every
 * registered provider for a Bundle and nests them all under KEY. onCreate pulls that nested Bundle
 * back out before notifying the context listeners, so each listener can consume its own entry. A
 * listener must be added before onCreate runs to be called at all.
 */
package compat;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MainActivity's base: keeps the saved-state providers by key, saving each one's Bundle with the
 * instance state and handing it back on a restore, and calls the context listeners once the
 * activity has its context.
 */
public class BaseActivity extends ComponentActivity {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    private final List<ContextListener> contextListeners = new ArrayList<>();

    public final void addContextListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the listeners run, so consumeRestoredStateForKey inside onContextAvailable
        // finds the saved Bundles. On a fresh start restored is null and every consume returns
        // null.
        savedStateRegistryController.registry.restored = savedInstanceState == null ? null : savedInstanceState.getBundle(SavedStateRegistry.KEY);
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        // The listeners and the restore both run before super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle states = new Bundle();
        // HashMap order, so providers are asked in no fixed order.
        for (Map.Entry<String, SavedStateProvider> entry : savedStateRegistryController.registry.providers.entrySet()) {
            states.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        // All providers' Bundles travel as one nested Bundle under KEY, which onCreate reads back.
        outState.putBundle(SavedStateRegistry.KEY, states);
    }

    public interface SavedStateProvider {
        Bundle saveState();
    }

    public static final class SavedStateRegistryController {
        public final SavedStateRegistry registry = new SavedStateRegistry();
    }

    public static final class SavedStateRegistry {
        static final String KEY = "compat:savedState";
        /**
         * One provider per key; registering the same key again replaces the earlier provider.
         */
        final Map<String, SavedStateProvider> providers = new HashMap<>();
        /**
         * Null until onCreate sees saved state; entries are removed as they are consumed.
         */
        Bundle restored;

        public void registerSavedStateProvider(String key, SavedStateProvider provider) {
            providers.put(key, provider);
        }

        /** The Bundle saved under the key before the restore, once; null when there is none. */
        public Bundle consumeRestoredStateForKey(String key) {
            Bundle state = restored == null ? null : restored.getBundle(key);
            if (restored != null) {
                // Example: the first consume of "androidx:appcompat" returns the saved Bundle, and
                // a second returns null because the key is gone.
                restored.remove(key);
            }
            return state;
        }
    }
}
