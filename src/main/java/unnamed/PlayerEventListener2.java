package unnamed;

import androidx.media3.common.Player;

/**
 * Player listener of the video view: keeps its ready flag (which gates the seek commands) in step
 * with the playback state, and mirrors the controller's settings and subtitle buttons onto the
 * visual buttons after each batch of events, once the controller has updated them.
 */
public final class PlayerEventListener2 implements Player.Listener {
    public final VideoControlsView view;

    public PlayerEventListener2(VideoControlsView view) {
        this.view = view;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // State 3 is ready.
        view.isReady = playbackState == Player.STATE_READY;
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        view.post(view::syncSeekButtons);
    }
}
