package unnamed;

import androidx.media3.common.Player;

/**
 * Player listener of the video view: keeps its ready flag (which gates the seek commands) in step
 * with the playback state, and after each batch of events, once the controller has updated its
 * buttons, binds the preview's previous/next states over the controller's (a one-item player's) and
 * mirrors its settings and subtitle buttons onto the visual buttons.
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
        view.updateNavButtons();
        view.post(view::syncSeekButtons);
    }
}
