/*
 * Edits a file name in place inside a list row. startRename fills the field with the node's name
 * and selects the stem; Enter, from the keyboard or the IME Done action, calls commit, while
 * Escape or losing focus calls finish. commit checks the name, closes the editor, and renames on
 * FileManagerApplication.boundedExecutor, then posts any error toast and a list refresh back to
 * the main thread. fragment and node hold the item being edited, and finish clears both and resets
 * the adapter's focused row.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsabex.filemanager.FileManagerApplication;

import unnamed.AppUtils;
import unnamed.FileContentFragment;
import unnamed.FileListAdapter3;
import unnamed.FileNode;

/**
 * The in-row rename editor of the classic lists (file_name_edit): shown on the focused selected
 * row, Enter renames the item, Escape or losing focus leaves the row as it was.
 */
public class PEditTextName extends EditText {
    /** Longest name accepted, in UTF-16 chars; the watchers warn from this length on. */
    public static final int MAX_NAME_LENGTH = 255;
    /**
     * Both aliases hold the same value as MAX_NAME_LENGTH.
     */
    public static final int MAX_LENGTH = MAX_NAME_LENGTH;
    public static final int nameLengthLimit = MAX_NAME_LENGTH;

    /**
     * Null whenever no rename is in progress; commit then returns at once.
     */
    public FileContentFragment fragment;
    public FileNode node;

    public PEditTextName(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single line with the Done action makes Enter end the edit instead of inserting a
        // newline.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                commit();
                return true;
            }
            return false;
        });
    }

    /** Shows node's name for editing, with the part before the extension selected. */
    public void startRename(FileContentFragment fragment, FileNode node) {
        setVisibility(View.VISIBLE);
        // Binding the same node and fragment again only shows the field, so the text typed so far
        // and its selection are kept.
        if (this.node == node && this.fragment == fragment) {
            return;
        }
        this.fragment = fragment;
        this.node = node;
        String name = "";
        // If the name cannot be read, the field starts empty.
        try {
            name = node.getName2();
        } catch (Exception ignored) {
        }
        if (name == null) {
            name = "";
        }
        setText(name);
        // For "report.pdf" the dot is at 6, so only "report" is selected; ".bashrc" (dot at 0) and
        // "README" (no dot) select the whole name.
        int dot = name.lastIndexOf('.');
        setSelection(0, dot > 0 ? dot : name.length());
        requestFocus();
    }

    /** The same as startRename (FileListAdapter2 binds its row editor with it). */
    public void bindItem(FileContentFragment fragment, FileNode node) {
        startRename(fragment, node);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            finish(false);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            commit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // finish clears node first, so a focus loss after the edit has already ended does nothing
        // more.
        if (!focused && this.node != null) {
            finish(false);
        }
    }

    /** Checks the typed name and renames the item off the main thread, then reloads the list. */
    public void commit() {
        // Kept in locals because finish clears the fields before the background rename runs.
        final FileContentFragment page = this.fragment;
        final FileNode target = this.node;
        if (page == null || target == null) {
            return;
        }
        final String newName = getText().toString();
        String oldName = null;
        try {
            oldName = target.getName2();
        } catch (Exception ignored) {
        }
        // An unchanged name only closes the editor; no rename is attempted.
        if (TextUtils.equals(newName, oldName)) {
            finish(false);
            return;
        }
        // -1 means the name is valid; any other value is a string resource shown as a toast, and
        // the editor stays open so the user can correct the name.
        int error = AppUtils.validateFileName(newName);
        if (error != -1) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            return;
        }
        final Context context = getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // The row goes back to showing its label before the rename starts, while the work
        // continues on the captured target and page.
        finish(false);
        FileManagerApplication.boundedExecutor.execute(() -> {
            Exception failure = null;
            try {
                // Any exception becomes the toast text, and an empty message falls back to the
                // exception's toString.
                target.rename(newName);
            } catch (Exception e) {
                failure = e;
            }
            final Exception result = failure;
            main.post(() -> {
                if (result != null) {
                    String message = result.getMessage();
                    Toast.makeText(context, TextUtils.isEmpty(message) ? result.toString() : message, Toast.LENGTH_SHORT).show();
                }
                // The list is refreshed whether the rename succeeded or failed.
                page.refreshList();
            });
        });
    }

    /** Leaves edit mode: the row shows its label again. */
    public void finish(boolean keepFocus) {
        FileContentFragment page = this.fragment;
        this.node = null;
        this.fragment = null;
        setVisibility(View.GONE);
        if (page != null) {
            FileListAdapter3 adapter = page.adapter;
            if (adapter != null) {
                // -1 clears the adapter's focused row, and notifyDataSetChanged rebinds the rows
                // so that row shows its label again.
                adapter.focusedPosition = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
