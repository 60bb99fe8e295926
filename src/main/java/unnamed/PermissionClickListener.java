/*
 * Click handler for the delete confirmation dialog that starts the requested work and records the
 * outcome in the dialog's cancelled field. With mixed items it calls requestForItems or
 * requestForNames and also starts the delete task for plain names, OR-ing the two results
 * together. Otherwise fallbackEnabled decides between requestForNames on all target names and the
 * delete task alone. A true outcome releases the dialog's listener, and the dialog is dismissed
 * afterwards.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public final class PermissionClickListener implements View.OnClickListener {
    public final boolean fallbackEnabled;
    public final Activity activity;
    public final DeleteConfirmDialog request;

    public PermissionClickListener(DeleteConfirmDialog deleteConfirmDialog, Activity activity, boolean fallbackEnabled) {
        this.request = deleteConfirmDialog;
        this.activity = activity;
        this.fallbackEnabled = fallbackEnabled;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String[] names;
        Activity activity = this.activity;
        DeleteConfirmDialog deleteConfirmDialog = this.request;
        try {
            if (deleteConfirmDialog.hasMixedItems) {
                String[] strArr = deleteConfirmDialog.permissionNames;
                boolean granted = false;
                // A request is made only when at least one permission name exists, and the item
                // list is preferred whenever it is non-empty.
                if (strArr != null && strArr.length > 0) {
                    ArrayList arrayList = deleteConfirmDialog.permissionItems;
                    if (arrayList != null && !arrayList.isEmpty()) {
                        granted = ParcelWriter.requestForItems(activity, deleteConfirmDialog.permissionItems);
                    } else {
                        String[] strArr2 = deleteConfirmDialog.permissionNames;
                        if (strArr2 == null) {
                            names = deleteConfirmDialog.targetNames;
                        } else {
                            names = strArr2;
                        }
                        granted = ParcelWriter.requestForNames(activity, names);
                    }
                }
                String[] strArr3 = deleteConfirmDialog.plainNames;
                if (strArr3 != null && strArr3.length > 0) {
                    // OR-ing keeps a true request result even when the task returns false. With no
                    // permission names, granted starts false and depends only on the task.
                    granted |= deleteConfirmDialog.startDeleteTask(activity);
                }
                // Example: if the request returns false and startDeleteTask returns true,
                // cancelled becomes true.
                deleteConfirmDialog.cancelled = granted;
            } else if (this.fallbackEnabled) {
                deleteConfirmDialog.cancelled = ParcelWriter.requestForNames(activity, deleteConfirmDialog.targetNames);
            } else {
                deleteConfirmDialog.cancelled = deleteConfirmDialog.startDeleteTask(activity);
            }
            if (deleteConfirmDialog.cancelled) {
                // A failure in release is swallowed so that the dialog still gets dismissed.
                try {
                    DeleteListener deleteListener = deleteConfirmDialog.listener;
                    if (deleteListener != null) {
                        deleteListener.release();
                    }
                } catch (Exception unused) {
                }
            }
            deleteConfirmDialog.dismissDialog();
        } catch (Exception e) {
            // Any failure, including one from dismissDialog, leaves cancelled false and shows the
            // exception in an error dialog.
            deleteConfirmDialog.cancelled = false;
            ViewDialogUtils.showErrorDialog(activity, e);
        }
    }
}
