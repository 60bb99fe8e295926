/*
 * Dismiss listener that, for kind 0, releases a NetworkProtocolDialog, for kind 1 notifies
 * DialogCallbacks, and for any other kind releases a WebDavDialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((NetworkProtocolDialog) obj).release();
                return;
            case 1:
                ((DialogCallbacks) obj).onDialogDismissed();
                return;
            default:
                ((WebDavDialog) obj).release();
                return;
        }
    }
}
