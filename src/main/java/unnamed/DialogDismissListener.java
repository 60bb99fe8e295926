/*
 * Forwards any dialog dismissal to its ConnectionPanel by calling onDialogDismissed, without
 * looking at which dialog was dismissed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final ConnectionPanel owner;

    public DialogDismissListener(ConnectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.onDialogDismissed();
    }
}
