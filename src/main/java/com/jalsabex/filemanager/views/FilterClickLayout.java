/*
 * Hosts a draggable separator between navigation and content, and ends text edits when the user
 * taps elsewhere. On each touch down, onInterceptTouchEvent first checks the host activity's file
 * browser: a tap outside the focused editor of the current page, or outside the focused search
 * field, clears that focus and takes the gesture. A touch down on the separator, widened sideways
 * by dragOffset, is also taken, so onTouchEvent gets the rest of the drag and reports it to the
 * listener. On resize, the saved navigation width is capped to the space left after
 * smallest_content.
 */
package com.jalsabex.filemanager.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalsabex.app.R;

import unnamed.AppUtils;
import unnamed.FileContentFragment;
import unnamed.FileListAdapter3;
import unnamed.FileBrowser;
import unnamed.FloatParameterSetter;
import unnamed.HostActivity;
import unnamed.ResizeTask;
import unnamed.SearchToolBar;

public class FilterClickLayout extends LinearLayout {

    public final Context context;
    public FloatParameterSetter listener;
    public View separatorView;
    /**
     * Id of the pointer whose touch down hit the separator; move and up events from any other
     * pointer are not reported to the listener.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Pixels added to each side of the separator's hit area, so a thin separator can still be
     * grabbed.
     */
    public final int dragOffset;

    public FilterClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dragOffset = context.getResources().getDimensionPixelSize(R.dimen.nav_content_sep_drag_offset);
    }

    /**
     * Compares raw screen coordinates with the separator's on-screen rectangle, because the
     * event's local coordinates belong to whichever view received it. Example: separator at screen
     * x 300, width 4, dragOffset 12 gives 288 ≤ x < 316 (Rect.contains excludes the right edge);
     * the height is not widened. Returns false while no separator is known.
     */
    public final boolean isTouchOnSeparator(MotionEvent ev) {
        if (separatorView != null) {
            int[] loc = new int[2];
            separatorView.getLocationOnScreen(loc);
            Rect group = new Rect(loc[0], loc[1], loc[0] + separatorView.getWidth(), loc[1] + separatorView.getHeight());
            group.left -= dragOffset;
            group.right += dragOffset;
            if (group.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only touch downs are judged; returning true takes the whole gesture, so children get
        // ACTION_CANCEL and later events go to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {

            if (context instanceof HostActivity) {
                FileBrowser f = ((HostActivity) context).fileFragment;
                // a touch outside the focused editor of the current page or of the search bar ends that edit
                Activity activity = null;
                try {
                    activity = f.getActivity();
                } catch (Exception ignored) {}
                FileContentFragment page = f.currentPage;
                // True only when the page adapter has a focused row (focusedPosition ≥ 0) and the
                // activity could be read.
                boolean editing = false;
                if (page != null) {
                    try {
                        FileListAdapter3 adapter = page.adapter;
                        editing = adapter != null && adapter.focusedPosition >= 0 && activity != null;
                    } catch (Exception ignored) {}
                }
                boolean checkSearchBar = true;
                if (editing) {
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    View focusView = activity.getCurrentFocus();
                    boolean inside = false;
                    try {
                        inside = AppUtils.isPointInView(focusView, x, y);
                    } catch (Exception ignored) {}
                    // Outside the focused view: an EditText focus is cleared and the tap is used
                    // up. Otherwise the adapter's row focus is reset to -1 without using up the
                    // tap, and the search bar is not checked.
                    if (!inside) {
                        View currentFocus = activity.getCurrentFocus();
                        if (currentFocus instanceof EditText) {
                            try {
                                currentFocus.clearFocus();
                            } catch (Exception ignored) {}
                            return true;
                        }
                        try {
                            FileListAdapter3 adapter = f.currentPage.adapter;
                            if (adapter != null) adapter.focusedPosition = -1;
                        } catch (Exception ignored) {}
                        checkSearchBar = false;
                    }
                }
                // Reached when nothing was being edited, or when the tap landed inside the focused
                // view.
                if (checkSearchBar) {
                    SearchToolBar bar = f.toolBar;
                    if (bar != null) {
                        boolean focused = false;
                        try {
                            View input = bar.searchText;
                            focused = input != null && input.isFocused();
                        } catch (Exception ignored) {}
                        if (focused) {
                            int x = (int) ev.getRawX();
                            int y = (int) ev.getRawY();
                            boolean inside = false;
                            SearchToolBar current = f.toolBar;
                            if (current != null) {
                                try {
                                    inside = AppUtils.isPointInView(current.searchContainer, x, y);
                                } catch (Exception ignored) {}
                            }
                            // A tap outside the whole search container, not just the text field,
                            // clears the search focus and is used up.
                            if (!inside) {
                                try {
                                    f.toolBar.searchText.clearFocus();
                                } catch (Exception ignored) {}
                                return true;
                            }
                        }
                    }
                }
            }

            // Looked up lazily, on the first touch down, rather than in the constructor.
            if (separatorView == null) separatorView = findViewById(R.id.nav_content_sep);
            if (isTouchOnSeparator(ev)) return true;
        }
        return false;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Content must keep at least smallest_content pixels. Example: w 1000 and smallest_content
        // 400 leave 600; a saved width of 700 with a maximum of 800 gives available 600, so a
        // ResizeTask for 600 is posted. Nothing happens when the remaining width or the maximum is
        // zero or less.
        int smallest_content = getResources().getDimensionPixelSize(R.dimen.smallest_content);
        w -= smallest_content;

        if (context instanceof HostActivity) {
            FileBrowser f2 = ((HostActivity) context).fileFragment;
            int currentWidth = f2.getSavedNavWidth(f2.isPortrait);
            int available = f2.getMaxNavWidth();
            if (w > 0 && available > 0) {
                available = Math.min(w, available);
                if (currentWidth > available) {
                    try {
                        ResizeTask r = new ResizeTask(f2, available);
                        if (f2.handler != null && !f2.viewReleased) {
                            // Posted instead of run directly, so the resize happens after the
                            // current layout pass; it is skipped once the fragment's view is released.
                            f2.handler.postDelayed(r, 1);
                        }
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    public void setListener(FloatParameterSetter listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Without a listener no drag is reported and the touch is not handled.
        if (listener == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch down on the separator starts a drag; the local x is passed to
                // setFloat and the pointer is recorded.
                if (isTouchOnSeparator(event)) {
                    listener.setFloat(this.getId(), event.getX());
                    activePointerId = event.getPointerId(event.getActionIndex());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For ACTION_MOVE the action index is 0, so this compares the first pointer's id.
                // The move is reported as the absolute position.
                if (activePointerId == event.getPointerId(event.getActionIndex())) {
                    listener.setAbsoluteFloat(this.getId(), event.getX());
                }
                return true;
            // The final position goes to updateFloat; a secondary pointer lifting is matched by
            // its own id.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (activePointerId == event.getPointerId(event.getActionIndex())) {
                    listener.updateFloat(this.getId(), event.getX());
                }
                return true;
        }
        return false;
    }
}
