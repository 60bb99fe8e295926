/*
 * Pages live in a SparseArray keyed by adapter position. populate drops pages outside currentItem
 * ± offscreenPageLimit, asks the adapter for missing ones and binds the current one. onLayout
 * places each page at its distance from currentItem times the pager width, shifted by dragOffset,
 * so a swipe only changes dragOffset and requests a layout. Touch handling starts a drag past the
 * slop, and endDrag picks the target page for selectPage, which clamps it, repopulates and
 * notifies listeners. setAdapter hands the pager's observer to the adapter under the adapter's own
 * lock.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * A horizontal pager of full-size pages fed by a {@link DataSetAdapter}. The selected page and
 * up to offscreenPageLimit pages on each side are kept; a horizontal swipe, the left and right
 * keys or setCurrentItem change the page. Page listeners ({@link IntListener}) hear the drag state
 * (1 dragging, 0 idle) through onPageChanged and the selected position through onPageSizeChanged.
 */
public class BaseViewPager extends ViewGroup {
    /**
     * Null means no pages; most methods return early or do nothing while it is null.
     */
    public DataSetAdapter adapter;
    public final DataSetChangeObserver observer = new DataSetChangeObserver(this);
    public int currentItem;
    /**
     * setOffscreenPageLimit keeps this at least 1; with limit 1 and currentItem 5, pages 4 to 6
     * are kept.
     */
    public int offscreenPageLimit = 1;
    /**
     * May stay null, and the dispatch methods then do nothing; each element is cast to
     * IntListener.
     */
    public ArrayList onPageChangeListeners;
    /** Pages kept by position. */
    public final SparseArray<Object> pages = new SparseArray<>();

    // Drag state of a swipe.
    public Object dragTarget;
    /**
     * Set only by startDrag and cleared on ACTION_DOWN in onInterceptTouchEvent, in endDrag, reset
     * and onDetachedFromWindow.
     */
    public boolean dragging;
    public Object dragCallback;
    public float downX;
    public float downY;
    /**
     * Horizontal pixels added to every page's left edge in onLayout; a positive value shifts pages
     * right, toward the previous one.
     */
    public float dragOffset;
    public VelocityTracker velocityTracker;
    public final int touchSlop;
    public final int minFlingVelocity;

    public BaseViewPager(Context context) {
        this(context, null);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        // Four times the platform minimum, so only a clearly fast fling turns the page on speed
        // alone.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        setFocusable(true);
        // Children get key events first; dispatchKeyEvent also calls super before handling the
        // arrow keys itself.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public DataSetAdapter getAdapter() {
        return adapter;
    }

    /** Replaces the adapter; the old adapter's pages are destroyed, the new one's are made once a page is selected. */
    public void setAdapter(DataSetAdapter newAdapter) {
        DataSetAdapter old = adapter;
        if (old != null) {
            synchronized (old) {
                // The link is cleared only if the old adapter still holds this pager's observer,
                // so a link set by another pager is left alone.
                if (old.observer == observer) {
                    old.observer = null;
                }
            }
            // Runs while the old adapter is still at hand, so it destroys the pages it made
            // itself.
            destroyAllPages(old);
        }
        adapter = newAdapter;
        // Reset without notifying listeners; no pages are made here.
        currentItem = 0;
        if (newAdapter != null) {
            synchronized (newAdapter) {
                newAdapter.observer = observer;
            }
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        selectPage(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        selectPage(item, smoothScroll);
    }

    /** Selects the page (clamped to the adapter's range) and tells the listeners when it changed. */
    public void selectPage(int item, boolean smoothScroll) {
        DataSetAdapter current = adapter;
        if (current == null || current.getCount() <= 0) {
            return;
        }
        // With 5 items, a request for 7 becomes 4 and one for -2 becomes 0.
        int target = Math.max(0, Math.min(item, current.getCount() - 1));
        // Compared before currentItem is overwritten. populate still runs when nothing changed, so
        // reselecting the same page rebinds it.
        boolean changed = target != currentItem;
        currentItem = target;
        // A pending drag shift is dropped so the selected page lays out flush.
        dragOffset = 0f;
        populate();
        requestLayout();
        if (changed) {
            dispatchPageSelected(target);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    /** The adapter's data changed: the pages are made again for the new data. */
    public void refresh() {
        DataSetAdapter current = adapter;
        if (current == null) {
            return;
        }
        destroyAllPages(current);
        int count = current.getCount();
        int previous = currentItem;
        // If the current item was 6 and the count drops to 4, it becomes 3 and listeners hear of
        // it. With an empty adapter it becomes 0 and no one is told.
        currentItem = count <= 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        populate();
        requestLayout();
        if (count > 0 && previous != currentItem) {
            dispatchPageSelected(currentItem);
        }
    }

    /** Drops every page and the drag state; used once the adapter is taken away. */
    public void reset() {
        // Unlike destroyAllPages, no adapter is asked to destroy anything; the map and child views
        // are simply cleared.
        pages.clear();
        removeAllViews();
        currentItem = 0;
        dragOffset = 0f;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void destroyAllPages(DataSetAdapter from) {
        // Every kept page goes back to the given adapter before the map is emptied.
        for (int i = pages.size() - 1; i >= 0; i--) {
            from.destroyItem(this, pages.valueAt(i));
        }
        pages.clear();
    }

    /** Keeps the pages around the current one, makes the missing ones and binds the current one. */
    public void populate() {
        DataSetAdapter current = adapter;
        if (current == null) {
            return;
        }
        int count = current.getCount();
        int first = Math.max(0, currentItem - offscreenPageLimit);
        // With count 0, last is -1, so the loop below removes every page before the early return.
        int last = Math.min(count - 1, currentItem + offscreenPageLimit);
        // Walks backward because removeAt shifts later entries down.
        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            if (position < first || position > last) {
                Object page = pages.valueAt(i);
                pages.removeAt(i);
                current.destroyItem(this, page);
            }
        }
        if (count <= 0) {
            return;
        }
        // The current page first, so it starts loading before its neighbours.
        ensurePage(current, currentItem);
        for (int position = first; position <= last; position++) {
            ensurePage(current, position);
        }
        // May pass null when instantiateItem returned null for the current position.
        current.bindView(this, pages.get(currentItem));
    }

    public void ensurePage(DataSetAdapter current, int position) {
        if (pages.get(position) == null) {
            Object page = current.instantiateItem(this, position);
            // A null page is not stored, so the next populate asks the adapter again.
            if (page != null) {
                pages.put(position, page);
            }
        }
    }

    /**
     * Linear scan; returns -1 for a child that is not one of the kept pages.
     */
    public int positionOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.valueAt(i) == child) {
                return pages.keyAt(i);
            }
        }
        return -1;
    }

    public void dispatchPageSelected(int position) {
        ArrayList listeners = onPageChangeListeners;
        if (listeners == null) {
            return;
        }
        // Iterates over a copy so a listener can add or remove listeners during dispatch.
        for (Object listener : new ArrayList(listeners)) {
            ((IntListener) listener).onPageSizeChanged(position);
        }
    }

    public void dispatchDragState(int state) {
        ArrayList listeners = onPageChangeListeners;
        if (listeners == null) {
            return;
        }
        for (Object listener : new ArrayList(listeners)) {
            ((IntListener) listener).onPageChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured exactly to the pager minus padding, so each page fills the
        // content area.
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) {
                // Children that are not kept pages are laid out with zero size.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // With width 1080, currentItem 2, a page at position 3 and dragOffset -200, left is
            // paddingLeft + 880. Width is r - l, padding included.
            int left = getPaddingLeft() + (position - currentItem) * width + (int) dragOffset;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                trackVelocity(event);
                // DOWN is never claimed here, so children still receive the gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A drag starts only for mostly horizontal motion past the slop with at least two
                // pages. Returning true afterwards takes the rest of the gesture from the
                // children.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && adapter != null && adapter.getCount() > 1) {
                    startDrag();
                }
                trackVelocity(event);
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() <= 0) {
            // With no pages, the gesture is left to the parent.
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claiming DOWN is needed to receive the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Unlike interception, there is no direction test here.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // Past the first or last page the drag moves at a third of the finger.
                    boolean atEdge = (dx > 0 && currentItem == 0) || (dx < 0 && currentItem == adapter.getCount() - 1);
                    // Dragging right by 300 pixels on page 0 gives an offset of 100.
                    dragOffset = atEdge ? dx / 3f : dx;
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // CANCEL passes false, so the page snaps back and never turns.
                    endDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    public void startDrag() {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps scrolling parents from taking the swipe once it has started.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        dispatchDragState(1);
    }

    /** Ends a swipe: a drag over a quarter of the width or a fast fling turns the page. */
    public void endDrag(boolean released) {
        float velocity = 0f;
        if (velocityTracker != null) {
            // 1000 gives pixels per second, the unit minFlingVelocity is scaled in.
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        int target = currentItem;
        int width = getWidth();
        if (released && width > 0) {
            // At width 1080 the threshold is 270. A drag of -300 moves to the next page, and so
            // does a drag of -100 with a fling faster than minFlingVelocity. Past the last page,
            // selectPage clamps the target back.
            if (dragOffset < -width / 4f || velocity < -minFlingVelocity) {
                target = currentItem + 1;
            } else if (dragOffset > width / 4f || velocity > minFlingVelocity) {
                target = currentItem - 1;
            }
        }
        dragging = false;
        dragOffset = 0f;
        // Listeners hear the selected page before the drag state returns to 0.
        selectPage(target, true);
        requestLayout();
        dispatchDragState(0);
    }

    public void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A focused page that consumes the key keeps it.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN || adapter == null) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (currentItem > 0) {
                    // The one-argument setCurrentItem passes smoothScroll as true.
                    setCurrentItem(currentItem - 1);
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (currentItem < adapter.getCount() - 1) {
                    setCurrentItem(currentItem + 1);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // trackVelocity obtains a fresh tracker for the next gesture.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
        super.onDetachedFromWindow();
    }
}
