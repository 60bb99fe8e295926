package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/** Forgets the video view's subtitle list dialog when it closes and shows the controls again. */
public final class TrackListDismissListener implements DialogInterface.OnDismissListener {
    public final VideoControlsView view;
    public final Dialog dialog;

    public TrackListDismissListener(VideoControlsView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (view.trackDialog == dialog) {
            view.trackDialog = null;
        }
        view.showControlsTemporarily();
    }
}
