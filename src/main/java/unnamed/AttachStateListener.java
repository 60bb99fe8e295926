/*
 * Keeps the owning ButtonGroup's attached flag in step with its view: true on attach to a window,
 * false on detach.
 */
package unnamed;

import android.view.View;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final ButtonGroup owner;

    public AttachStateListener(ButtonGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        owner.attached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        owner.attached = false;
    }
}
