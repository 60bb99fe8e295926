package unnamed;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final CacheProgressDialogFragment fragment;

    public DialogShowListener(CacheProgressDialogFragment cacheProgressDialogFragment) {
        this.fragment = cacheProgressDialogFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        androidx.fragment.app.h fragment = this.fragment;
        try {
            // Runs h0(false) once the dialog is shown. Any exception is swallowed so showing the
            // dialog is never interrupted.
            fragment.h0(false);
        } catch (Exception unused) {
        }
    }
}
