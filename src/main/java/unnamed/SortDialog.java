/*
 * The caller fills the fields, binds each row with bindOption and marks the stored one with
 * markChecked before showing the dialog. A click maps the row id to a sort field and direction,
 * saves it and dismisses; onDismiss then runs callback only if sorted is true and clears the
 * dialog, context and navigator.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsabex.app.R;

/**
 * The classic browser's sort dialog (layout dialog_phone_sort) for node. A picked row stores the
 * order: albums and categories other than 1 under their category, everything else in the global
 * SORT_TYPE and SORT_MODE settings. When the dialog closes after a pick, callback runs.
 */
public final class SortDialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    /**
     * True only after a pick was saved; onCancel resets it and onDismiss reads it.
     */
    public boolean sorted;
    public Context context;
    public FileNode node;
    public Runnable callback;
    public Dialog dialog;
    public LinearLayout nameAscRow;
    public LinearLayout nameDescRow;
    public LinearLayout timeDescRow;
    public LinearLayout timeAscRow;
    public LinearLayout sizeDescRow;
    public LinearLayout sizeAscRow;
    public LinearLayout typeRow;
    /** The row of the stored order, focused when the dialog shows. */
    public View focusView;
    public ButtonGroup navigator;

    public void bindOption(LinearLayout row) {
        if (row != null) {
            row.setOnClickListener(this);
        }
    }

    /** Marks row as the stored order: selected, its check shown, and focused first. */
    public void markChecked(LinearLayout row, int checkId) {
        if (row == null) return;
        row.setSelected(true);
        View check = row.findViewById(checkId);
        if (check != null) {
            check.setVisibility(View.VISIBLE);
        }
        // When several rows are marked, the last one gets focus.
        focusView = row;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        SortField field;
        int direction;
        // Direction 1 is the first-named order of a row (A-Z, old-new, small-big, and type); 2 is
        // its reverse.
        if (id == R.id.sort_name_a_z) {
            field = SortField.NAME;
            direction = 1;
        } else if (id == R.id.sort_name_z_a) {
            field = SortField.NAME;
            direction = 2;
        } else if (id == R.id.sort_time_old_new) {
            field = SortField.DATE;
            direction = 1;
        } else if (id == R.id.sort_time_new_old) {
            field = SortField.DATE;
            direction = 2;
        } else if (id == R.id.sort_size_small_big) {
            field = SortField.SIZE;
            direction = 1;
        } else if (id == R.id.sort_size_big_small) {
            field = SortField.SIZE;
            direction = 2;
        } else if (id == R.id.sort_type) {
            field = SortField.TYPE;
            direction = 1;
        } else {
            // An unknown id saves nothing and leaves the dialog open.
            return;
        }
        FileNode current = node;
        // Without node or context, as after onDismiss cleared it, nothing is saved and sorted
        // stays false, yet the dialog still closes.
        if (current != null && context != null) {
            // Category 1 items fall through to the global settings.
            if (current instanceof AlbumNode || (current instanceof CategoryIndexItem && current.category != 1)) {
                FileSorter.saveSortType(current.category, context, field.toString());
                FileSorter.saveSortMode(current.category, context, ErrorMessagesB.modeName(direction));
            } else {
                ObjectUtils.putString(context, "SORT_MODE", ErrorMessagesB.modeName(direction));
                ObjectUtils.putString(context, "SORT_TYPE", field.toString());
            }
            sorted = true;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Android calls the cancel listener before dismissing, so back or an outside touch never
        // runs callback.
        sorted = false;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            if (sorted && callback != null) {
                callback.run();
            }
        } finally {
            // This cleanup is in finally so it happens even if callback throws.
            if (navigator != null) {
                navigator.release();
                navigator = null;
            }
            dialog = null;
            // A late click after this finds no context and saves nothing.
            context = null;
        }
    }
}
