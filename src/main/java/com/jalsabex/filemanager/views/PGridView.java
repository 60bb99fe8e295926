/*
 * Grid form of the file list. Keys and touches go first to inputHandler. When it does not consume
 * them, GridView's own handling runs, and selection changes are sent to keyControlListener through
 * PListView's static helpers. fragment and browser are not read in this class.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import unnamed.FileBrowser;
import unnamed.FileContentFragment;
import unnamed.FileListInputHandler;
import unnamed.SelectionAware;

/**
 * The classic browser's grid (node_list of content_grid_only); input is handled as in PListView.
 */
public class PGridView extends GridView {
    public FileListInputHandler inputHandler;
    public FileContentFragment fragment;
    public FileBrowser browser;
    public SelectionAware keyControlListener;

    public PGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListKeyControlListener(SelectionAware listener) {
        this.keyControlListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FileListInputHandler handler = this.inputHandler;
        // A handler that returns true consumes the key, so the grid's own navigation does not run.
        if (handler != null && handler.onKeyDown(keyCode, event)) {
            return true;
        }
        // super returns true when it handled the key, for example when an arrow moved the
        // highlight; that row is then given to the listener as the single selection.
        boolean moved = super.onKeyDown(keyCode, event);
        PListView.tellSelection(this, keyControlListener, moved);
        return moved;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // On gaining focus, the already highlighted row is passed on before any key is pressed.
        PListView.tellSelection(this, keyControlListener, gainFocus);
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
        // The handler gets the row under the touch and the band of rows; only touches it does not
        // consume reach GridView.
        if (PListView.dispatchToHandler(this, this.inputHandler, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
