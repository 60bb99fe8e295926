package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;

/**
 * Forgets the video view's audio track dialog when it closes and shows the controls again; the
 * dialog applied its choice to the player itself, and the view's AudioSelectionListener is told
 * so it can remember the audio track now playing.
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
            AudioSelectionListener listener = view.audioSelectionListener;
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
    }

    /** The selected audio track as a "track" selection (ordinal among all audio tracks), or null. */
    public static AudioSelection selectedAudio(Tracks tracks) {
        int ordinal = 0;
        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() != 1) {
                continue;
            }
            for (int i = 0; i < group.length; i++, ordinal++) {
                if (group.isTrackSelected(i)) {
                    Format format = group.getTrackFormat(i);
                    TrackInfo2 info = new TrackInfo2(format.channelCount, format.roleFlags, ordinal, format.id,
                            format.language, format.label, format.sampleMimeType, format.codecs);
                    return new AudioSelection("track", info, 15, false);
                }
            }
        }
        return null;
    }
}
