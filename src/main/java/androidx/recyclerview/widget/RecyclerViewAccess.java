package androidx.recyclerview.widget;

import android.view.View;

/**
 * Opens RecyclerView's package-private child-detach step (listeners, adapter and the view's own
 * hook are told the child left the window) to the app's view helper outside the package, and a
 * staggered grid's primary orientation helper to the app's span (StaggeredSpan), and the adapter,
 * state, recycler and layout-manager counters its prefetch registry (PrefetchRegistry) reads.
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

    /** Whether adapter updates are queued and not yet applied. */
    public static boolean hasPendingUpdates(RecyclerView recyclerView) {
        return recyclerView.mAdapterHelper.hasPendingUpdates();
    }

    public static RecyclerView.State state(RecyclerView recyclerView) {
        return recyclerView.mState;
    }

    /** Resizes the recycler's view cache to its size plus the prefetch count the layout manager last saw. */
    public static void updateViewCacheSize(RecyclerView recyclerView) {
        recyclerView.mRecycler.updateViewCacheSize();
    }

    /** The largest number of positions one prefetch pass of the layout manager collected. */
    public static int prefetchMaxCountObserved(RecyclerView.LayoutManager layout) {
        return layout.mPrefetchMaxCountObserved;
    }

    public static void setPrefetchMaxCountObserved(RecyclerView.LayoutManager layout, int count) {
        layout.mPrefetchMaxCountObserved = count;
    }

    /** Whether the largest prefetch count was collected by the initial (nested) pass. */
    public static void setPrefetchMaxObservedInInitialPrefetch(RecyclerView.LayoutManager layout, boolean initialPrefetch) {
        layout.mPrefetchMaxObservedInInitialPrefetch = initialPrefetch;
    }
}
