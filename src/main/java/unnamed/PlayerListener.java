package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/**
 * Player listener of the audio path. For an AudioPlayerView it keeps the play button and the
 * progress line current; for a MediaPlaybackController it follows the metadata (title, artwork),
 * reports the end of playback, and turns a playback error into the error state, after giving the
 * metadata loader a chance to supply another source.
 */
public final class PlayerListener implements Player.Listener {
    public final AudioPlayerView view;
    public final MediaPlaybackController controller;

    public PlayerListener(AudioPlayerView view) {
        this.view = view;
        this.controller = null;
    }

    public PlayerListener(MediaPlaybackController controller) {
        this.view = null;
        this.controller = controller;
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (view != null) {
            view.updatePlayButton();
            view.updateProgress();
            view.scheduleProgressUpdate();
        }
    }

    /** The end of an audio file lets the preview pager move on to the next audio (auto-advance). */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (controller != null && !controller.released && playbackState == Player.STATE_ENDED) {
            controller.onPlaybackCompleted();
        }
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        if (controller != null && !controller.released) {
            controller.updateDisplayTitle(mediaMetadata);
            controller.loadArtwork(mediaMetadata);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        MediaPlaybackController owner = controller;
        if (owner == null || owner.released) {
            return;
        }
        if (owner.tryLoadMetadata()) {
            return;
        }
        owner.prepared = false;
        owner.errorState = true;
        AudioPlayerView playerView = owner.playerView;
        if (playerView != null) {
            String message = MediaPlaybackController.getErrorMessage(error);
            playerView.showError(message != null ? message
                    : owner.context.getString(com.jalsabex.app.R.string.fileone_audio_playback_failed));
        }
    }
}
