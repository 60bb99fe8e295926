/*
 * Callback interface for player events. Every method has an empty default body, so an implementer
 * overrides only the events it handles, and an unhandled event has no effect. Parameters are
 * media3 types such as PlaybackException, Tracks, Timeline, VideoSize and MediaItem, along with
 * plain ints, longs, booleans and a float. The interface itself fixes no order or thread for the
 * calls.
 */
package unnamed;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import java.util.List;

public interface PlayerListener2 {

    default void onPlaybackError(PlaybackException playbackException) {
    }

    default void onTrackSelection(Tracks trackSelections) {
    }

    /**
     * Receives the player together with a Player.Events set, so one override can check several
     * event flags through contains.
     */
    default void onPositionChanged(Player player, Player.Events positionInfo) {
    }

    default void onErrorCleared(PlaybackException error) {
    }

    default void onStateChanged(int state, boolean playWhenReady) {
    }

    default void onSeekProgress(long positionMs) {
    }

    /**
     * Receives an int along with two Player.PositionInfo values.
     */
    default void onMediaItemMoved(int fromIndex, Player.PositionInfo mediaItem, Player.PositionInfo newItem) {
    }

    default void onMetadataAvailable(MediaMetadata metadata) {
    }

    default void onCuesAvailable(MediaMetadata cues) {
    }

    default void onDurationChanged(long durationMs) {
    }

    /**
     * The int reason arrives with the new Timeline.
     */
    default void onTimelineChanged(Timeline timeline, int reason) {
    }

    default void onRenderedFirstFrame() {
    }

    /**
     * The List is a raw type, so its elements arrive as Object and need casts.
     */
    default void onCuesReceived(List cues) {
    }

    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {

    }

    default void onPlaybackParamsChanged(PlaybackParameters params) {

    }

    default void onVideoSizeChanged(VideoSize set) {

    }

    default void onVideoInputFormat(DeviceInfo format) {

    }

    /**
     * Takes a long, while onVolumeScaled takes a float.
     */
    default void onVolumeChanged(long position) {

    }

    default void onSurfaceSizeChanged(int width, int height) {

    }

    default void onLoadingChanged(boolean isLoading) {

    }

    default void onTracksUpdated(TrackSelectionParameters tracks) {

    }

    default void onRepeatModeChanged(int repeatMode) {

    }

    default void onShuffleChanged(boolean isShuffled) {

    }

    default void onPlaybackSuppressed(int playbackState) {

    }

    default void onAudioAttributesChanged(CueGroup attrs) {

    }

    default void onPlaybackStateChanged(int playbackState) {

    }

    default void onMediaItemChanged(TimedMetadata mediaItem) {

    }

    default void onIsPlayingChanged(boolean isPlaying) {

    }

    default void onAvailableCommandsChanged(int size) {

    }

    default void onCueGroupChanged(AudioAttributes group) {

    }

    default void onMediaMetadataChanged(Metadata mediaMetadata) {

    }

    default void onSkipSilenceChanged(boolean skipSilence) {

    }

    /**
     * Receives an int and a boolean force flag.
     */
    default void onDeviceVolumeChanged(int position, boolean force) {

    }

    default void onVolumeScaled(float volume) {

    }

    /**
     * Receives an index together with a media3 MediaItem.
     */
    default void onPlaylistChanged(int index, MediaItem mediaItem) {

    }

    default void onPositionFeedback(int position) {

    }

    default void onLoadingStatusChanged(boolean settings) {

    }
}
