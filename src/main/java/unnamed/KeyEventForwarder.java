/*
 * Adapter that lets androidx KeyEventDispatcher hand a key event to the wrapped source's
 * super-dispatch path and returns whether it was handled.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

public final class KeyEventForwarder implements KeyEventDispatcher.Component {
    public final KeyEventSource handler;

    public KeyEventForwarder(KeyEventSource handler) {
        this.handler = handler;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.handler.dispatchKeyEventToSuper(keyEvent);
    }
}
