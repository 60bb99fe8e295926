package unnamed;

import android.content.DialogInterface;

/** A cancelled SMB connect dialog cancels its connect and tells its listener. */
public final class OnCancelHandler implements DialogInterface.OnCancelListener {
    public final int kind;
    public final ConnectDialog dialog;

    public OnCancelHandler(int kind, ConnectDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.cancelConnect(true);
    }
}
