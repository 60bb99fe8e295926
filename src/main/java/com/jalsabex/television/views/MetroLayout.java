/*
 * A FrameLayout that listens for focus changes on views. When a view gains focus, its string tag
 * stored under a fixed id is saved as the last focus tag. Each gain or loss of focus is then
 * passed on to an optional cursor view. Clearing the children also empties the two collections the
 * layout keeps. Exceptions from view calls are caught and dropped.
 */
package com.jalsabex.television.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MetroLayout extends FrameLayout implements View.OnFocusChangeListener {

    public final HashMap viewMap = new HashMap<>();
    public final ArrayList trackedViews = new ArrayList<>();
    public final Context context;
    public MetroCursorView cursorView;
    public String lastFocusTag;

    public MetroLayout(Context context) {
        super(context);
        this.context = context;
        // Children may draw outside their own bounds and into the padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public MetroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClipChildren(false);
        setClipToPadding(false);
    }
    /**
     * Registers this layout as the view's focus listener, so its focus events reach onFocusChange.
     */
    private void setFocusChangeListenerSafely(View view) {
        if (view != null) {
            try {
                view.setOnFocusChangeListener(this);
            } catch (Exception ignored) {
            }
        }
    }

    private void setFocusableSafely(final View view) {
        if (view != null) {
            try {
                view.setFocusable(true);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (view != null) {
            if (hasFocus) {
                String tag = null;
                try {
                    Object obj = view.getTag(R.id.tv_home_child_view_last_focus_tag);
                    if (obj instanceof String) {
                        tag = (String) obj;
                    }
                } catch (Exception ignored) {
                }
                // lastFocusTag changes only when the focused view carries a string tag, so
                // focusing an untagged view keeps the earlier value.
                if (tag != null) {
                    lastFocusTag = tag;
                }
            }
            // Reads the field once, so the null check and the calls use the same cursor.
            MetroCursorView cv = cursorView;
            if (cv != null) {
                try {
                    if (hasFocus) {
                        cv.setFocusView(view);
                    } else {
                        cv.setUnFocusView(view);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final void removeAllViews() {
        // Both collections are emptied before the children are removed, even if the removal then
        // throws.
        trackedViews.clear();
        viewMap.clear();
        try {
            super.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    /**
     * The cursor may be null; focus changes then only update lastFocusTag.
     */
    public void setMetroCursorView(MetroCursorView cursorView) {
        this.cursorView = cursorView;
    }
}
