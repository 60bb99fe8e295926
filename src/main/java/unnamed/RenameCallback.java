package unnamed;

import com.jalsabex.app.R;
import com.jalsabex.phone.rx.RxBus;

/**
 * The outcome of a rename started from NewFolderDialog: on success the list selects the new name
 * and reloads, and the dialog closes; on failure the dialog takes input again and the error is
 * shown, as TaskCallback does for a new folder.
 */
public final class RenameCallback implements ResultListener4 {
    public final NewFolderDialog dialog;
    public final ListSelectionController adapter;
    public final String newName;
    public final FileNode target;

    public RenameCallback(NewFolderDialog dialog, ListSelectionController adapter, String newName, FileNode target) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.newName = newName;
        this.target = target;
    }

    @Override
    public void onSuccess(FileNode result) {
        if (adapter != null) {
            adapter.pendingName = newName;
        }
        try {
            RxBus.getInstance().post(new Event(true));
        } catch (Exception ignored) {
            // The dialog closes even when the reload cannot be posted.
        }
        dialog.dismissSafely();
    }

    @Override
    public void onError(Throwable error) {
        dialog.busy = false;
        try {
            if (dialog.confirmButton != null) {
                dialog.confirmButton.setEnabled(true);
            }
        } catch (Exception ignored) {
            // the button may already be detached
        }
        if (!dialog.isAlive()) {
            return;
        }
        if (error instanceof AccessException) {
            try {
                ViewDialogUtils.showErrorDialog(dialog.activity, new AccessException(error.getMessage()));
            } catch (Exception ignored) {
                // the dialog cannot be shown
            }
            return;
        }
        dialog.showToast(R.string.error_rename_fail);
    }
}
