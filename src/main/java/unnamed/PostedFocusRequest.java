package unnamed;

import android.view.View;

/** Posted to a view so that it takes the focus after the current layout or key dispatch. */
public final class PostedFocusRequest implements Runnable {
    public final int kind;
    public final View view;

    public PostedFocusRequest(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
    }
}
