package unnamed;

import android.view.View;

/** Posted to a view so that it takes the focus after the current key dispatch. */
public final class FocusPostRunnable implements Runnable {
    public final View view;
    public final int kind;

    public FocusPostRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
