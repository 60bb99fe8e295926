/*
 * onClick switches on kind and casts target to the type that kind expects. A kind other than 0, 2
 * or 3 throws IllegalStateException only when clicked, not at construction.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

/**
 * Click listener; kind 0 closes a dialog, kind 2 cancels a DeleteConfirmDialog, kind 3 moves an
 * FfmpegAviFallbackView back to the previous preview item.
 */
public final class PrevClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Dialog dialog;

    public PrevClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.dialog = null;
    }

    /**
     * This constructor always sets kind 0. The owner is stored, but kind 0 never reads it.
     */
    public PrevClickListener(Object owner, Dialog dialog) {
        this.kind = 0;
        this.target = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // With the first constructor the dialog is null, so kind 0 does nothing there.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            case 2:
                ((DeleteConfirmDialog) target).dismissDialog();
                return;
            case 3:
                ((FfmpegAviFallbackView) target).onNavigate(false);
                return;
            default:
                throw new IllegalStateException("Unknown listener kind " + kind);
        }
    }
}
