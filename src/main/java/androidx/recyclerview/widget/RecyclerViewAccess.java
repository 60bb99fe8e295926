package androidx.recyclerview.widget;

import android.view.View;

/**
 * Opens RecyclerView's package-private child-detach step (listeners, adapter and the view's own
 * hook are told the child left the window) to the app's view helper outside the package, and a
 * staggered grid's primary orientation helper to the app's span (StaggeredSpan).
 */
public final class RecyclerViewAccess {
    private RecyclerViewAccess() {
    }

    public static void dispatchChildDetached(RecyclerView recyclerView, View child) {
        recyclerView.dispatchChildDetached(child);
    }

    /** The helper a staggered grid measures its children with along its orientation. */
    public static OrientationHelper primaryOrientation(StaggeredGridLayoutManager layoutManager) {
        return layoutManager.mPrimaryOrientation;
    }
}
