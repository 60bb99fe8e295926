package unnamed;

import androidx.media3.common.Player;
import java.util.List;

/**
 * Every method has an empty default body, so an implementation overrides only the events it needs
 * and the rest do nothing. A callback added here needs a default body too, otherwise every
 * existing implementer stops compiling.
 */
public interface PlayerListener2 {

    default void onPlaybackError(PlaybackError playbackException) {
    }

    default void onTrackSelection(DefaultSettings trackSelections) {
    }

    default void onPositionChanged(Player player, PlayerEventFlags positionInfo) {
    }

    default void onErrorCleared(PlaybackError error) {
    }

    default void onStateChanged(int state, boolean playWhenReady) {
    }

    default void onSeekProgress(long positionMs) {
    }

    default void onMediaItemMoved(int fromIndex, PlaybackPosition mediaItem, PlaybackPosition newItem) {
    }

    default void onMetadataAvailable(MediaMetadata2 metadata) {
    }

    default void onCuesAvailable(MediaMetadata2 cues) {
    }

    default void onDurationChanged(long durationMs) {
    }

    default void onTimelineChanged(e65 timeline, int reason) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onCuesReceived(List cues) {
    }

    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {

    }

    default void onPlaybackParamsChanged(hq3 params) {

    }

    default void onVideoSizeChanged(CommandSet set) {

    }

    default void onVideoInputFormat(InputFormatInfo format) {

    }

    default void onVolumeChanged(long position) {

    }

    default void onSurfaceSizeChanged(int width, int height) {

    }

    default void onLoadingChanged(boolean isLoading) {

    }

    default void onTracksUpdated(ci5 tracks) {

    }

    default void onRepeatModeChanged(int repeatMode) {

    }

    default void onShuffleChanged(boolean isShuffled) {

    }

    default void onPlaybackSuppressed(int playbackState) {

    }

    default void onAudioAttributesChanged(CommandDefaults attrs) {

    }

    default void onPlaybackStateChanged(int playbackState) {

    }

    default void onMediaItemChanged(TimedMetadata mediaItem) {

    }

    default void onIsPlayingChanged(boolean isPlaying) {

    }

    default void onAvailableCommandsChanged(int size) {

    }

    default void onCueGroupChanged(PlaybackStateSource group) {

    }

    default void onMediaMetadataChanged(MetadataSnapshot mediaMetadata) {

    }

    default void onSkipSilenceChanged(boolean skipSilence) {

    }

    default void onDeviceVolumeChanged(int position, boolean force) {

    }

    default void onVolumeScaled(float volume) {

    }

    default void onPlaylistChanged(int index, qx2 mediaItem) {

    }

    default void onPositionFeedback(int position) {

    }

    default void onLoadingStatusChanged(boolean settings) {

    }
}
