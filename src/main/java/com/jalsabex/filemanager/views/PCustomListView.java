/*
 * ListView of the navigation panel. On resize it picks the navigation adapter that suits its
 * width. It maps a y position to a row, and turns secondary mouse button presses into long clicks
 * on the master adapter. A small tap can go to the adapter's expand handling. With the d-pad,
 * right highlights a row's add icon, and enter or center then clicks it.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalsabex.app.R;

import unnamed.ChildHit;
import unnamed.HostActivity;
import unnamed.NavigationAdapter;
import unnamed.NavigationFragment;
import unnamed.SelectionCallback;

public class PCustomListView extends ListView {
    /**
     * Receives long clicks and expand touches; when null, these are not handled.
     */
    public NavigationAdapter master;
    public ImageView highlightedIcon;
    public final Context context;
    /**
     * Button state and position of the last touch down; key presses reset them to -1.
     */
    public int buttonState = -1;
    public float downX = -1f;
    public float downY = -1f;

    public PCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Mode 2 switches to the tertiary adapter and mode 1 to the secondary; any other mode, an
     * unchanged mode or a missing target adapter changes nothing. The old adapter's selected item
     * is passed to attachAdapter, and its drag listeners are cleared only when the adapter really
     * changes.
     */
    public final void updateMode(int navMode) {
        if(context instanceof HostActivity && ((HostActivity) context).fileFragment != null) {
            try {
                NavigationFragment n = ((HostActivity) context).fileFragment.navigationFragment;
                if (n != null && n.navMode != navMode) {
                    NavigationAdapter p = n.primaryAdapter;
                    if (p != null) {
                        SelectionCallback d = p.selectedItem;
                        NavigationAdapter a;
                        switch (navMode) {
                            // small navigation width
                            case 2: a = n.tertiaryAdapter; break;
                            // medium navigation width
                            case 1: a = n.secondaryAdapter; break;
                            default: return;
                        }
                        if(a != null) {
                            if(p != a) p.clearDragListeners();
                            n.navMode = navMode;
                            n.primaryAdapter = a;
                            n.attachAdapter(d);
                        }
                    }
                }
            } catch (Exception ignored) { }
        }
    }

    /**
     * Returns the first child whose bottom is at or below y, offset by the first visible position.
     * Example: bottoms 50, 100, 150, y 120, first visible 10 give child 2 and position 12. When y
     * is below every child, the last child comes back with position -1; with no children, the view
     * is null.
     */
    public final ChildHit getItemAt(float y) {
        int c = getChildCount();
        View view = null;
        int position = -1;
        if(c > 0) for(int i = 0; i < c; ++i) {
            view = getChildAt(i);
            if(view != null && y <= view.getBottom()) {
                position = getFirstVisiblePosition() + i;
                break;
            }
        }
        return new ChildHit(view, position);
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        if(event == null) return false;
        // Releasing the secondary mouse button over a row opens its long-click action; the event
        // still goes to the base class.
        if(master != null && event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE && (event.getActionButton() & MotionEvent.BUTTON_SECONDARY) != 0) {
            ChildHit hit = getItemAt(event.getY());
            if(hit.position != -1) master.onItemLongClick(this, (View) hit.view, hit.position, -1L);
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Resetting buttonState means a later touch up is not treated as a secondary-button
        // release.
        buttonState = -1;

        downX = -1f;
        downY = -1f;

        boolean consumed = false;

        switch (keyCode) {
            // Right highlights the selected row's visible icon_behind with the add2 image and uses
            // up the key; when that fails, it falls through and clears any highlight like the
            // other directions.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (highlightedIcon == null) {
                    View selected = getSelectedView();
                    if (selected != null) {
                        View icon = selected.findViewById(R.id.icon_behind);
                        if (icon != null && icon.getVisibility() == View.VISIBLE) {
                            consumed = true;
                            highlightedIcon = (ImageView) icon;
                            highlightedIcon.setImageResource(R.drawable.add2);
                            break;
                        }
                    }
                }
                // otherwise the highlight is cleared like for the other directions
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (highlightedIcon != null) {
                    highlightedIcon.setImageResource(R.drawable.selector_add_icon);
                    highlightedIcon = null;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only the first press clicks the highlighted icon; auto-repeats do not.
                if (highlightedIcon != null && (event == null || event.getRepeatCount() == 0)) {
                    highlightedIcon.callOnClick();
                    consumed = true;
                }
                break;
        }

        // The base class is called only with a non-null event.
        return consumed || (event != null && super.onKeyDown(keyCode, event));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if(motionEvent == null) return false;
        if(motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            buttonState = motionEvent.getButtonState();
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        }else if(motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            ChildHit hit = getItemAt(motionEvent.getY());
            // A tap that moved at most 30 px on each axis may be claimed by onExpandTouch.
            // Example: down at (100, 40), up at (120, 60) qualifies. It is then turned into a
            // cancel, so the list does not also click the row.
            if (!(Math.abs(motionEvent.getX() - downX) > 30f || Math.abs(motionEvent.getY() - downY) > 30f)
                    && this.master != null && this.master.onExpandTouch(hit, motionEvent.getX())) {
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                return super.onTouchEvent(motionEvent);
            }
            // A touch that began with the secondary button down opens the long-click action and is
            // cancelled instead of clicking.
            if(buttonState > 0 && (buttonState & MotionEvent.BUTTON_SECONDARY) != 0) {
                if(master != null) {
                    if(hit.position != -1) master.onItemLongClick(this, (View) hit.view, hit.position, -1L);
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(context == null) return;

        // Widths up to navigation_smallest_width use mode 2; wider lists use mode 1.
        if(w <= context.getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width))
        {
            updateMode(2);
        }else updateMode(1);
    }


    public void setMaster(NavigationAdapter master) {
        this.master = master;
    }
}
