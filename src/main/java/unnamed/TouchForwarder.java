package unnamed;

import android.view.View;

/**
 * Hands a long press on a source view over to a popup that then receives the touch stream
 * (drag-to-open). Subclasses open the popup in startForwarding.
 */
public abstract class TouchForwarder {

    public final View sourceView;

    /** Posted on the source view to start forwarding after the long-press timeout. */
    public Runnable triggerLongPress;

    /** True while touches go to the popup. */
    public boolean forwarding;

    public TouchForwarder(View sourceView) {
        this.sourceView = sourceView;
    }

    /** Removes the pending long-press trigger. */
    public void clearCallbacks() {
        if (triggerLongPress != null) {
            sourceView.removeCallbacks(triggerLongPress);
        }
    }

    /** Opens the popup; true when it is showing and can take the touches. */
    public abstract boolean startForwarding();
}
