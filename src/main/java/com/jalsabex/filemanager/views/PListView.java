package com.jalsabex.filemanager.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.FileListInputHandler;
import unnamed.SelectionAware;

/**
 * The classic browser's list (node_list of content_list): keys and touches go to its
 * FileListInputHandler first, which drives the adapter's selection.
 */
public class PListView extends ListView {
    public FileListInputHandler inputHandler;
    public SelectionAware keyControlListener;

    public PListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListKeyControlListener(SelectionAware listener) {
        this.keyControlListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FileListInputHandler handler = this.inputHandler;
        if (handler != null && handler.onKeyDown(keyCode, event)) {
            return true;
        }
        boolean moved = super.onKeyDown(keyCode, event);
        tellSelection(this, keyControlListener, moved);
        return moved;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        tellSelection(this, keyControlListener, gainFocus); // the row highlighted with the focus, before any key in it
    }

    /** Gives the listener (the adapter) the row that the list has highlighted, once it has changed. */
    public static void tellSelection(AbsListView view, SelectionAware listener, boolean changed) {
        if (changed && listener != null && view.getSelectedItemPosition() != INVALID_POSITION) {
            listener.setSingleSelection(view.getSelectedItemPosition());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        FileListInputHandler handler = this.inputHandler;
        if (handler != null && handler.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dispatchToHandler(this, this.inputHandler, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hands a touch to the handler with the row under it, the rows inside the band from the
     * pressed point to this one, and whether it comes from a mouse.
     */
    public static boolean dispatchToHandler(AbsListView view, FileListInputHandler handler, MotionEvent event) {
        if (handler == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = view.pointToPosition(x, y);
        View touched = position == INVALID_POSITION ? null : view.getChildAt(position - view.getFirstVisiblePosition());
        ArrayList<Integer> band = new ArrayList<>();
        Rect rect = new Rect(Math.min(handler.downX, x), Math.min(handler.downY, y), Math.max(handler.downX, x), Math.max(handler.downY, y));
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (Rect.intersects(rect, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()))) {
                band.add(view.getFirstVisiblePosition() + i);
            }
        }
        boolean pointer = event.isFromSource(InputDevice.SOURCE_MOUSE);
        return handler.onTouch(event, position, band, pointer, touched);
    }
}
