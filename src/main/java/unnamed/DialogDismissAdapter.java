/*
 * Forwards a dialog's dismiss callback to the owner's handleDismiss, whichever dialog was
 * dismissed; the owner must be non-null.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissAdapter implements DialogInterface.OnDismissListener {

    public final DialogOwner owner;

    public DialogDismissAdapter(DialogOwner owner) {
        super();
        this.owner = owner;
    }
    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.handleDismiss();
    }
}
