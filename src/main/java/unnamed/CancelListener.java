package unnamed;

import android.content.DialogInterface;

/** A cancelled WebDAV dialog stops its connect and lets go of its views. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final WebDavDialog dialog;

    public CancelListener(WebDavDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.release();
    }
}
