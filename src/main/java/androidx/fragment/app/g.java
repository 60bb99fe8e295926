package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The app's effects controller of one fragment container: b holds the pending operations ({@link g0}), c the
 * running ones; an operation leaves both when it completes. a applies an operation's final state to the
 * fragment's view.
 */
public final class g {
    public final ViewGroup container;
    public final ArrayList b = new ArrayList();
    public final ArrayList c = new ArrayList();

    public g(ViewGroup container) {
        this.container = container;
    }

    /** Applies operation's final state to its fragment's view once. */
    public void a(g0 operation) {
        if (!operation.awaitingContainerChanges) {
            return;
        }
        View view = operation.fragment.requireView();
        switch (operation.finalState) {
            case 0:
                container.removeView(view);
                break;
            case 1:
                if (view.getParent() == null) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                view.setVisibility(View.GONE);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                break;
        }
        operation.awaitingContainerChanges = false;
    }
}
