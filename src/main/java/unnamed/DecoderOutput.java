package unnamed;

import java.util.ArrayList;

/**
 * A dispatcher that back callbacks are added to: state is its event state, handler its fallback
 * handler, callbacks the ones registered.
 */
public class DecoderOutput {
    public final Object state;
    public final Object handler;
    public final ArrayList callbacks = new ArrayList();

    public DecoderOutput(Object state, Object handler) {
        this.state = state;
        this.handler = handler;
    }

    /** Takes callback out of this dispatcher. */
    public void unregister(BackPressedCallback callback, Object owner) {
        callbacks.remove(callback);
    }
}
