package unnamed;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;

/**
 * Two roles. Kind 1 (built from a Context) is the video player's data source factory: local
 * files, content uris and http(s), the last with cross-protocol redirects allowed. The
 * (controller, context) form hands the audio track chosen in the video view to its
 * PlaybackController2, which remembers it.
 */
public final class ContextCallback implements DataSource.Factory, AudioSelectionListener {
    public final int kind;
    public final Object target;
    public final Context context;

    public ContextCallback(Context context, int kind) {
        this.kind = kind;
        this.target = null;
        this.context = context;
    }

    public ContextCallback(Object target, Context context, boolean unused) {
        this.kind = 0;
        this.target = target;
        this.context = context;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(context, true);
    }

    /** The audio track now selected on the controller's player is remembered as its audio choice. */
    @Override
    public void onSelectionChanged() {
        PlaybackController2 controller = (PlaybackController2) target;
        if (controller.player == null) {
            return;
        }
        AudioSelection selection = TrackDialogDismissListener.selectedAudio(controller.player.getCurrentTracks());
        if (selection != null) {
            controller.onAudioSelectionChanged(context, selection);
        }
    }
}
