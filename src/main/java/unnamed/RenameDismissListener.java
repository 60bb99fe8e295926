package unnamed;

import android.content.DialogInterface;

/** When the rename error dialog of the folder picker closes, the row goes back to editing. */
public final class RenameDismissListener implements DialogInterface.OnDismissListener {
    public final DirSelectionAdapter adapter;
    public final DirItem item;

    public RenameDismissListener(DirSelectionAdapter adapter, DirItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (adapter.dialog == dialog) {
            adapter.dialog = null;
        }
        adapter.revealForRename(item);
    }
}
