package unnamed;

import android.content.DialogInterface;

/** A dismissed SMB connect dialog lets go of its task, views and listeners. */
public final class OnDismissHandler implements DialogInterface.OnDismissListener {
    public final ConnectDialog dialog;

    public OnDismissHandler(ConnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialog.release();
    }
}
