package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A posted step on a view. 1: opens the soft keyboard for the focused view. 8: lays the view out
 * again after its children's visibility changed.
 */
public final class ViewTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    public ViewTask(View view, int kind) {
        this(kind, view);
    }

    @Override
    public void run() {
        if (kind == 1) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, 0);
            }
            return;
        }
        view.requestLayout();
    }
}
