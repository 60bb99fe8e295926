package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    public final DialogFragment fragment;

    public DialogDismissListener3(DialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Forwards only while the fragment still holds a dialog. A null dialog means nothing is
        // forwarded.
        Dialog dialog = this.fragment.getDialog();
        if (dialog != null) {
            this.fragment.onDismiss(dialog);
        }
    }
}
