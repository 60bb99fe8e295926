/*
 * Lets any Runnable serve as a view's click handler; the clicked view is not passed on.
 */
package unnamed;

import android.view.View;

/** Runs the runnable on each click. */
public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable runnable;

    public RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        runnable.run();
    }
}
