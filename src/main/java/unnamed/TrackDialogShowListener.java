package unnamed;

import android.content.DialogInterface;

/** Styles the audio track dialog of the video view (centred, rounded, white text) once shown. */
public final class TrackDialogShowListener implements DialogInterface.OnShowListener {
    public final VideoControlsView view;

    public TrackDialogShowListener(VideoControlsView view) {
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        view.styleDialogWindow(dialog);
    }
}
