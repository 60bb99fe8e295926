package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;

    public DialogCancelListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment fragment = this.fragment;
        Dialog dialog = fragment.getDialog();
        // The cancel is forwarded only while the fragment still holds its dialog. A null dialog
        // ends the call with nothing done.
        if (dialog != null) {
            fragment.onCancel(dialog);
        }
    }
}
