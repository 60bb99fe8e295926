/*
 * Lifecycle observer that, once its host reaches ON_CREATE, gives the androidx back-press
 * dispatcher the activity's platform OnBackInvokedDispatcher, so that dispatcher can register its
 * back callbacks with the platform.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

import android.window.OnBackInvokedDispatcher;

public final class BackCallbackRegistrar implements DispatchDelegate {
    public final OnBackPressedDispatcher callbackRegistry;
    public final ComponentActivity activity;

    public BackCallbackRegistrar(OnBackPressedDispatcher callbackRegistry, ComponentActivity activity) {
        this.callbackRegistry = callbackRegistry;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(HasLifecycle hasLifecycle, LifecycleEvent event) {
        // Only ON_CREATE acts, because the window dispatcher is requested from a created activity;
        // every other event leaves the registry untouched.
        if (event == LifecycleEvent.ON_CREATE) {
            OnBackInvokedDispatcher dispatcher = this.activity.getOnBackInvokedDispatcher();
            this.callbackRegistry.setOnBackInvokedDispatcher(dispatcher);
        }
    }
}
