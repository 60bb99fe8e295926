/*
 * Pairs a registry and executor with a callback held only weakly, so this holder alone does not
 * keep the callback from being garbage collected.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class WeakCallbackHolder {
    public final SafeRegistry config;
    public final WeakReference callbackRef;
    public final Executor executor;

    public WeakCallbackHolder(SafeRegistry config, CallbackTarget callback, Executor executor) {
        this.config = config;
        this.callbackRef = new WeakReference(callback);
        this.executor = executor;
    }
}
