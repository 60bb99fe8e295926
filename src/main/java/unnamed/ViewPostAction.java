/*
 * Sets a view to VISIBLE or GONE when run, so callers can schedule the change as a Runnable.
 */
package unnamed;

import android.view.View;

/**
 * Shows or hides a view when run.
 */
public final class ViewPostAction implements Runnable {

    public final View view;
    public final boolean visible;

    public ViewPostAction(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Hiding uses GONE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
