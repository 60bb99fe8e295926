package unnamed;

import android.view.View;

/**
 * Moves focus to a view once it is laid out (the first usable entry of a path-bar menu on TV).
 */
public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final View view;

    public ViewActionRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isAttachedToWindow()) {
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
