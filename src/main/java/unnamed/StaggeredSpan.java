/*
 * Tracks one lane of a staggered grid: its views plus cached start and end edges along the primary
 * orientation. Integer.MIN_VALUE marks a cache as unset. getStartLine and getEndLine fill the
 * caches lazily from the first or last view, and clearCache resets views and caches together. The
 * visibility search checks views against padding-adjusted bounds, with its direction set by the
 * layout manager's reverse flag.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerViewAccess;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredSpan {
    public final StaggeredGridLayoutManager layoutManager;
    public final ArrayList views;
    public final int laneIndex;
    public int startCache;
    public int endCache;
    public int deletedCount;

    public StaggeredSpan(StaggeredGridLayoutManager layoutManager, int laneIndex) {
        this.layoutManager = layoutManager;
        views = new ArrayList();
        startCache = Integer.MIN_VALUE;
        endCache = Integer.MIN_VALUE;
        deletedCount = 0;
        this.laneIndex = laneIndex;
    }

    /**
     * getEndLine calls this only after confirming the lane has views.
     */
    public final void updateEndCache() {
        View endView = (View) ListUtils.fromEnd(1, views);
        ExtendedLayoutParams2 params = (ExtendedLayoutParams2) endView.getLayoutParams();
        endCache = RecyclerViewAccess.primaryOrientation(layoutManager).getDecoratedEnd(endView);
        params.getClass();
    }

    public final void clearCache() {
        views.clear();
        startCache = Integer.MIN_VALUE;
        endCache = Integer.MIN_VALUE;
        deletedCount = 0;
    }

    /**
     * In reverse layout the scan starts from the last stored view, so "first" follows on-screen
     * order.
     */
    public final int findFirstVisibleIndex() {
        if (layoutManager.getReverseLayout()) {
            return findVisiblePosition(views.size() - 1, -1);
        }
        return findVisiblePosition(0, views.size());
    }

    public final int findLastVisibleIndex() {
        if (layoutManager.getReverseLayout()) {
            return findVisiblePosition(0, views.size());
        }
        return findVisiblePosition(views.size() - 1, -1);
    }

    /**
     * Returns the adapter position of the first view met from `from` toward `to` (exclusive) that
     * overlaps the padded box.
     */
    public final int findVisiblePosition(int from, int to) {
        int boxStart = RecyclerViewAccess.primaryOrientation(layoutManager).getStartAfterPadding();
        int boxEnd = RecyclerViewAccess.primaryOrientation(layoutManager).getEndAfterPadding();
        // Direction follows argument order: (4, -1) visits 4, 3, 2, 1, 0.
        int step = (to > from) ? 1 : -1;
        for (int idx = from; idx != to; idx += step) {
            View view = (View) views.get(idx);
            int viewStart = RecyclerViewAccess.primaryOrientation(layoutManager).getDecoratedStart(view);
            int viewEnd = RecyclerViewAccess.primaryOrientation(layoutManager).getDecoratedEnd(view);
            boolean startsBeforeEnd = (viewStart <= boxEnd);
            boolean endsAfterStart = (viewEnd >= boxStart);
            if (startsBeforeEnd && endsAfterStart) {
                // Views wholly inside the box are skipped, so only partly visible ones are
                // returned. With box 0..100, a view at 10..50 is passed over, while one at 90..120
                // is returned; if every view fits fully, the result is -1.
                if (viewStart >= boxStart && viewEnd <= boxEnd) continue;
                return SavedStateHost.getPosition(view);
            }
        }
        return -1;
    }

    /**
     * A set cache wins; an empty lane returns defaultValue without caching it.
     */
    public final int getEndLine(int defaultValue) {
        if (endCache != Integer.MIN_VALUE) return endCache;
        if (views.size() == 0) return defaultValue;
        updateEndCache();
        return endCache;
    }

    /**
     * Walks inward from one end and keeps the last view that is focusable and lies before
     * `position` in layout order (after it when direction is not -1), stopping at the first view
     * that fails. Example: positions 2, 4, 6 with target 5 and direction -1 yield the view at 4.
     */
    public final View findFocusableView(int position, int direction) {
        View result = null;
        if (direction == -1) {
            int count = views.size();
            for (int idx = 0; idx < count; idx++) {
                View view = (View) views.get(idx);
                // Without reverse layout a view qualifies when its position is below the target;
                // with reverse layout, when it is above.
                if ((!layoutManager.getReverseLayout() || SavedStateHost.getPosition(view) > position)
                        && (layoutManager.getReverseLayout() || SavedStateHost.getPosition(view) < position)
                        && view.hasFocusable()) {
                    result = view;
                } else {
                    return result;
                }
            }
        } else {
            int idx = views.size() - 1;
            while (idx >= 0) {
                View view = (View) views.get(idx);
                if ((!layoutManager.getReverseLayout() || SavedStateHost.getPosition(view) < position)
                        && (layoutManager.getReverseLayout() || SavedStateHost.getPosition(view) > position)
                        && view.hasFocusable()) {
                    result = view;
                    idx--;
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same lazy pattern as getEndLine, using the first view's decorated start.
     */
    public final int getStartLine(int defaultValue) {
        if (startCache != Integer.MIN_VALUE) return startCache;
        if (views.size() == 0) return defaultValue;
        View startView = (View) views.get(0);
        ExtendedLayoutParams2 params = (ExtendedLayoutParams2) startView.getLayoutParams();
        startCache = RecyclerViewAccess.primaryOrientation(layoutManager).getDecoratedStart(startView);
        params.getClass();
        return startCache;
    }
}
