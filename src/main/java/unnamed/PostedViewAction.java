package unnamed;

import android.view.View;

/** Posted task on a view; kind 15 moves the focus to it (D-pad focus move inside player controls). */
public final class PostedViewAction implements Runnable {
    public final int kind;
    public final View view;

    public PostedViewAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15:
                view.requestFocus();
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
