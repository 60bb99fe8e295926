/*
 * Static helpers that fetch an activity's OnBackInvokedDispatcher and add or remove back callbacks
 * on it, taking the dispatcher as a plain Object and casting it. registerCallback wraps the
 * BackHandler in a BackCallbackAdapter, registers that adapter through ApiCompat and returns it,
 * so the caller keeps the object to hand to unregisterCallback later.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

/**
 * Helper for interacting with an OnBackInvokedDispatcher.
 */
public abstract class BackDispatcherCompat {

    public static OnBackInvokedDispatcher getDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerCallback(Object dispatcher, BackHandler callback) {
        // A null handler fails here with NullPointerException before any adapter is created or
        // registered.
        Objects.requireNonNull(callback);
        BackCallbackAdapter callback2 = new BackCallbackAdapter(callback);
        ApiCompat.registerBackCallback((OnBackInvokedDispatcher) dispatcher, callback2);
        return callback2;
    }

    public static void unregisterCallback(Object dispatcher, Object callback) {
        OnBackInvokedCallback backCallback = ApiCompat.toBackCallback(callback);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(backCallback);
    }
}
