/*
 * Calls release on the held NewFolderDialog each time the dialog this listener is registered on is
 * dismissed, and every such call goes to the same presenter instance.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final NewFolderDialog presenter;

    public DialogDismissListener2(NewFolderDialog newFolderDialog) {
        this.presenter = newFolderDialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.presenter.release();
    }
}
