package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalsabex.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * D-pad focus for a dialog's buttons on TV. Each ViewPair is one row: its items run left to right,
 * and its anchor is the view that up/down from the rows above and below lands on. The group sits
 * as the tag R.id.tv_dialog_focus_controller on the dialog's content view, where
 * ViewDialogUtils.setupDialogFocus picks it up to restore focus.
 */
public final class ButtonGroup {
    public final Dialog dialog;
    public final View defaultView;
    public final List<ViewPair> rows;
    /** View to its neighbours, read by KeyNavigationListener2. */
    public final HashMap<View, ButtonEntry> entries = new HashMap<>();
    public View lastFocused;
    public View contentView;
    public AttachStateListener attachListener;
    public boolean attached;
    public boolean detached;
    public boolean focusPending;

    public ButtonGroup(Dialog dialog, View defaultView, List<ViewPair> rows) {
        this.dialog = dialog;
        this.defaultView = defaultView;
        this.rows = rows;
        this.lastFocused = defaultView;
        if (dialog == null || !ViewDialogUtils.isTvDevice(dialog.getContext())) {
            return;
        }
        refreshState();
        View content = ViewDialogUtils.getDialogContentView(dialog);
        this.contentView = content;
        if (content != null) {
            content.setTag(R.id.tv_dialog_focus_controller, this);
            this.attachListener = new AttachStateListener(this);
            content.addOnAttachStateChangeListener(this.attachListener);
            this.attached = content.isAttachedToWindow();
        }
        this.focusPending = true;
    }

    private static boolean isUsable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isEnabled() && view.isFocusable();
    }

    public static void focusView(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Rebuilds the neighbour table from the rows, skipping views that are hidden, disabled or not
     * focusable, and sets the key listener on every view it keeps.
     */
    public void refreshState() {
        if (detached || rows == null) {
            return;
        }
        for (View view : entries.keySet()) {
            view.setOnKeyListener(null);
        }
        entries.clear();
        View upAnchor = null;
        for (int r = 0; r < rows.size(); r++) {
            ViewPair row = rows.get(r);
            if (row == null || row.items == null) {
                continue;
            }
            View downAnchor = null;
            for (int n = r + 1; n < rows.size() && downAnchor == null; n++) {
                ViewPair next = rows.get(n);
                if (next != null) {
                    downAnchor = usableAnchor(next);
                }
            }
            View left = null;
            ButtonEntry leftEntry = null;
            for (View view : row.items) {
                if (!isUsable(view) || entries.containsKey(view)) {
                    continue;
                }
                ButtonEntry entry = new ButtonEntry(view);
                entry.upView = upAnchor;
                entry.downView = downAnchor;
                entry.leftView = left;
                if (leftEntry != null) {
                    leftEntry.rightView = view;
                }
                entries.put(view, entry);
                view.setOnKeyListener(new KeyNavigationListener2(1, this));
                left = view;
                leftEntry = entry;
            }
            View anchor = usableAnchor(row);
            if (anchor != null) {
                upAnchor = anchor;
            }
        }
    }

    /** The row's anchor when it can take focus, else its first usable item. */
    private static View usableAnchor(ViewPair row) {
        if (isUsable(row.anchor)) {
            return row.anchor;
        }
        if (row.items != null) {
            for (View view : row.items) {
                if (isUsable(view)) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Focuses the last focused view, or the default one, or the first usable view. */
    public void applyFocus() {
        if (detached) {
            return;
        }
        View target = isUsable(lastFocused) ? lastFocused : isUsable(defaultView) ? defaultView : null;
        if (target == null && rows != null) {
            for (ViewPair row : rows) {
                if (row != null && (target = usableAnchor(row)) != null) {
                    break;
                }
            }
        }
        focusView(target);
    }

    /** Rebuilds the table after the buttons changed, and takes focus back if none is held. */
    public void update() {
        if (detached) {
            return;
        }
        refreshState();
        View content = contentView;
        if (content == null || content.findFocus() == null || !entries.containsKey(content.findFocus())) {
            applyFocus();
        }
    }

    /** Same as {@link #update}. */
    public void refresh() {
        update();
    }

    /** Removes the listeners and the tag; the group does nothing afterwards. */
    public void release() {
        if (detached) {
            return;
        }
        detached = true;
        for (View view : entries.keySet()) {
            view.setOnKeyListener(null);
        }
        entries.clear();
        View content = contentView;
        if (content != null) {
            if (attachListener != null) {
                content.removeOnAttachStateChangeListener(attachListener);
            }
            if (content.getTag(R.id.tv_dialog_focus_controller) == this) {
                content.setTag(R.id.tv_dialog_focus_controller, null);
            }
        }
        attachListener = null;
        contentView = null;
    }

    /** Same as {@link #release}. */
    public void cancel() {
        release();
    }

    /** Same as {@link #release}. */
    public void unbind() {
        release();
    }

    /** Same as {@link #release}. */
    public void detach() {
        release();
    }

    /** Same as {@link #release}. */
    public void clear() {
        release();
    }
}
