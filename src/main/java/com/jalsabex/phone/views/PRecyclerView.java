/*
 * A RecyclerView that can hand key events to an adapter, fits grid span counts to a column width,
 * runs a tap and click detector alongside normal touch handling, and finds the child under a
 * point. onTouchEvent lets RecyclerView process each event first. It then updates GestureHelper's
 * state (the saved down event, a press type, two handler timers and a cancelled flag) and reports
 * results to the helper's callback. Span fitting runs after every measure once setColumnWidth has
 * set a positive width.
 */
package com.jalsabex.phone.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsabex.phone.layoutmanager.PLayoutManager;

import unnamed.ChildHit;
import unnamed.GestureCallback;
import unnamed.GestureHelper;
import unnamed.KeyEventAdapter;
import unnamed.KeyEventListener;

public class PRecyclerView extends RecyclerView {

    /**
     * Any value of 0 or less turns span fitting off.
     */
    public int columnWidth = -1;
    public KeyEventAdapter keyEventListener;
    public GestureHelper gestureHelper;

    public PRecyclerView(final Context context) {
        super(context, null);
    }

    /**
     * @param keyEventListener Update to fileone custom KeyEventListener.
     */
    public void setFileOneOnKeyEventListener(KeyEventListener keyEventListener) {
        // Once this is set, all three key callbacks go to the adapter and RecyclerView's own key
        // handling is bypassed.
        this.keyEventListener = new KeyEventAdapter(keyEventListener);
    }

    public void setSpanCount(int spanCount) {
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyEventListener == null) {
            return super.onKeyDown(keyCode, event);
        }
        return keyEventListener.onKey(keyCode, event);
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (keyEventListener == null) {
            return super.onKeyMultiple(keyCode, repeatCount, event);
        }
        // The repeat count is not passed on; the adapter sees only the key code and the event.
        return keyEventListener.onKey(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyEventListener == null) {
            return super.onKeyUp(keyCode, event);
        }
        return keyEventListener.onKey(keyCode, event);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The span count is the measured width divided by columnWidth, with a minimum of 1: a
        // width of 1080 with a column of 300 gives 3, and a width of 200 gives 1.
        if (columnWidth > 0 && getLayoutManager() instanceof PLayoutManager) {
            PLayoutManager pLayoutManager = (PLayoutManager) getLayoutManager();
            // View type 2 is the grid layout.
            if (pLayoutManager.viewType == 2) {
                int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
                pLayoutManager.setSpanCount(spanCount);
            }
        } else if (columnWidth > 0 && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            if (gridLayoutManager.getSpanCount() > 1) {
                int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
                gridLayoutManager.setSpanCount(spanCount);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean gestureHandled = false;
        if (event == null) {
            return false;
        }
        if (gestureHelper == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = super.onTouchEvent(event);

        // RecyclerView has already handled the event; changing its action to ACTION_CANCEL during
        // a drag makes the code below cancel the pending gesture.
        if (getScrollState() == SCROLL_STATE_DRAGGING) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        GestureHelper helper = gestureHelper;
        GestureCallback callback = helper.callback;
        Handler handler = helper.handler;
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            helper.cancelled = false;
        } else if (helper.cancelled) {
            return handled | gestureHandled;
        }
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_UP) {
                // Removing message 1 stops the long-press timer set on down. Press type 1 reports
                // a mouse click, 2 a tap and 3 a secondary click, each with the saved down event;
                // -1 reports nothing.
                handler.removeMessages(1);
                int pressType = helper.pressType;
                if (pressType != 1) {
                    if (pressType != 2) {
                        if (pressType == 3) {
                            gestureHandled = callback.onSecondaryClick(helper.downEvent);
                        }
                    } else {
                        gestureHandled = callback.onTapUp(helper.downEvent);
                    }
                } else {
                    gestureHandled = callback.onMouseClick(helper.downEvent);
                }
            } else if (actionMasked != MotionEvent.ACTION_MOVE) {
                if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    helper.cancel();
                }
            } else if (!GestureHelper.isWithinSlop(event, helper.downEvent, helper.touchSlop)) {
                helper.cancel();
            } else {
                gestureHandled = true;
            }
        } else {
            MotionEvent previousDown = helper.downEvent;
            boolean isDoubleTap;
            // If message 2 is still queued, this down came within doubleTapTimeout of the previous
            // one. It counts as a second tap only with the same tool type and button state, only
            // with the primary button for a mouse, and only within doubleTapSlop of that earlier
            // down.
            if (handler.hasMessages(2)) {
                int previousToolType = previousDown.getToolType(0);
                int toolType = event.getToolType(0);
                int previousButtonState = previousDown.getButtonState();
                int buttonState = event.getButtonState();
                if (previousToolType == toolType && previousButtonState == buttonState
                        && (event.getToolType(0) != MotionEvent.TOOL_TYPE_MOUSE
                        || event.getButtonState() == MotionEvent.BUTTON_PRIMARY)) {
                    isDoubleTap = GestureHelper.isWithinSlop(previousDown, event, helper.doubleTapSlop);
                } else {
                    isDoubleTap = false;
                }
            } else {
                isDoubleTap = false;
            }
            if (!isDoubleTap) {
                // The saved down event is recycled and replaced by a copy, because the framework
                // may reuse the event object passed in.
                MotionEvent oldDown = helper.downEvent;
                if (oldDown != null) {
                    oldDown.recycle();
                }
                helper.downEvent = MotionEvent.obtain(event);
                if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                    // A primary mouse press and a touch both start the long-press and double-tap
                    // timers. The secondary button gets type 3, and any other button gets type -1
                    // with no timers.
                    if (event.getButtonState() != MotionEvent.BUTTON_PRIMARY) {
                        if (event.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
                            helper.pressType = 3;
                        } else {
                            helper.pressType = -1;
                        }
                    } else {
                        helper.pressType = 1;
                        handler.sendEmptyMessageDelayed(1, GestureHelper.longPressTimeout);
                        handler.sendEmptyMessageDelayed(2, GestureHelper.doubleTapTimeout);
                    }
                } else {
                    helper.pressType = 2;
                    handler.sendEmptyMessageDelayed(1, GestureHelper.longPressTimeout);
                    handler.sendEmptyMessageDelayed(2, GestureHelper.doubleTapTimeout);
                }
                gestureHandled = callback.onDown(event);
            } else {
                // A second tap cancels both timers and keeps the first down event, which the next
                // ACTION_UP then reports as a tap.
                handler.removeMessages(1);
                handler.removeMessages(2);
                helper.pressType = 2;
                gestureHandled = true;
            }
        }
        return handled | gestureHandled;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    /**
     * Finds the topmost child under the given point and its adapter position.
     * @param x X position
     * @param y Y position
     * @return A ChildHit represents the view that x,y are touching and the position.
     */
    public final ChildHit findChildAt(float x, float y) {
        View child = null;
        // Children are tested from the last one back, so where views overlap, the one drawn on top
        // wins. Edges count as inside, and translation is added to the laid-out bounds.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            float translationX = view.getTranslationX();
            float translationY = view.getTranslationY();
            if (x >= view.getLeft() + translationX && x <= view.getRight() + translationX && y >= view.getTop() + translationY && y <= view.getBottom() + translationY) {
                child = view;
                break;
            }
        }
        if (child != null) {
            int position = -1;
            RecyclerView.ViewHolder viewHolder = getChildViewHolder(child);
            if (viewHolder != null) {
                position = viewHolder.getAbsoluteAdapterPosition();
            }
            return new ChildHit(child, position);
        }
        return new ChildHit((View) null, -1);
    }

    public PRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
