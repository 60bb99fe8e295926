package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.media3.common.Player;

/**
 * Forgets the video view's audio track dialog when it closes and shows the controls again; the
 * dialog applied its choice to the player itself.
 */
public final class TrackDialogDismissListener implements DialogInterface.OnDismissListener {
    public final VideoControlsView view;
    public final Dialog dialog;
    public final Player player;

    public TrackDialogDismissListener(VideoControlsView view, Dialog dialog, Player player) {
        this.view = view;
        this.dialog = dialog;
        this.player = player;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (view.trackDialog == dialog) {
            view.trackDialog = null;
        }
        if (view.getPlayer() == player) {
            view.showControlsTemporarily();
        }
    }
}
