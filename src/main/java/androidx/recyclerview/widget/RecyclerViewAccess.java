package androidx.recyclerview.widget;

import android.view.View;

/**
 * Opens RecyclerView's package-private child-detach step (listeners, adapter and the view's own
 * hook are told the child left the window) to the app's view helper outside the package.
 */
public final class RecyclerViewAccess {
    private RecyclerViewAccess() {
    }

    public static void dispatchChildDetached(RecyclerView recyclerView, View child) {
        recyclerView.dispatchChildDetached(child);
    }
}
