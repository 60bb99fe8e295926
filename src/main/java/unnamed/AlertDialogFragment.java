/*
 * A DialogFragment that returns the preset dialog field when one is set. Otherwise it turns off
 * showsDialog and falls back to the alertDialog field, building an empty AlertDialog from the host
 * activity on first use and keeping it for later calls. Cancel events are passed on to
 * cancelListener only when one is set.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class AlertDialogFragment extends DialogFragment {
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;
    public Dialog dialog;

    public AlertDialogFragment() {}

    @Override // android.app.DialogFragment, android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override // android.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog result = this.dialog;
        if (result == null) {
            setShowsDialog(false);
            result = this.alertDialog;
            if (result == null) {
                Activity activity = getActivity();
                // Throws NullPointerException when the fragment is not attached to an activity,
                // because getActivity then returns null.
                Preconditions.checkNotNull(activity);
                AlertDialog created = new AlertDialog.Builder(activity).create();
                result = created;
                this.alertDialog = created;
            }
        }
        return result;
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public AlertDialogFragment(int i) {}
}
