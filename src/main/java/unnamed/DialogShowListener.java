package unnamed;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final CacheProgressDialogFragment fragment;

    public DialogShowListener(CacheProgressDialogFragment cacheProgressDialogFragment) {
        this.fragment = cacheProgressDialogFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        androidx.fragment.app.DialogFragment fragment = this.fragment;
        try {
            // Dismisses the dialog once it is shown. Any exception is swallowed so showing the
            // dialog is never interrupted.
            fragment.dismiss();
        } catch (Exception unused) {
        }
    }
}
