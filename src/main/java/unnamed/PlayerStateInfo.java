/*
 * Holds one immutable snapshot of a media3 player's state, with one final field per property, and
 * turns it into what a given controller may receive. applyFilter builds a new snapshot: every
 * property the controller's Player.Commands do not allow reading is swapped for a neutral value,
 * and the three position infos are narrowed. toBundle then writes a snapshot field by field into a
 * Bundle, under keys equal to the field names. Neither method changes the instance, so the same
 * snapshot can be filtered and bundled for several controllers in turn.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

/**
 * A snapshot of a session player's state as the session hands it to its controllers (taken when the player is set
 * and updated from the player's events).
 */
public final class PlayerStateInfo {
    /** Key of the binder that hands the state to an in-process controller unbundled. */
    public static final String KEY_BINDER = "in_process_binder";

    /**
     * May be null when the player has no error; toBundle then writes no playerError key, and
     * applyFilter passes it on unchanged.
     */
    public final androidx.media3.common.PlaybackException playerError;
    public final int mediaItemTransitionReason;
    /**
     * Any of the three position infos may be null: filter returns null for them and putPosition
     * skips their key.
     */
    public final Player.PositionInfo sessionPositionInfo;
    public final Player.PositionInfo oldPositionInfo;
    public final Player.PositionInfo newPositionInfo;
    public final int discontinuityReason;
    public final PlaybackParameters playbackParameters;
    public final int repeatMode;
    public final boolean shuffleModeEnabled;
    public final VideoSize videoSize;
    public final Timeline timeline;
    public final int timelineChangeReason;
    public final MediaMetadata playlistMetadata;
    /**
     * Reset to 1f by applyFilter when COMMAND_GET_VOLUME is missing, while unmuteVolume below
     * always passes through as is.
     */
    public final float volume;
    public final float unmuteVolume;
    public final AudioAttributes audioAttributes;
    public final int audioSessionId;
    public final CueGroup cueGroup;
    public final DeviceInfo deviceInfo;
    /**
     * Without COMMAND_GET_DEVICE_VOLUME a controller sees deviceVolume 0 and deviceMuted false.
     */
    public final int deviceVolume;
    public final boolean deviceMuted;
    public final boolean playWhenReady;
    public final int playWhenReadyChangeReason;
    public final int playbackSuppressionReason;
    public final int playbackState;
    public final boolean isPlaying;
    public final boolean isLoading;
    public final MediaMetadata mediaMetadata;
    public final long seekBackIncrementMs;
    public final long seekForwardIncrementMs;
    public final long maxSeekToPreviousPositionMs;
    public final Tracks currentTracks;
    public final TrackSelectionParameters trackSelectionParameters;

    /**
     * Stores each argument as given, without checks or copies. applyFilter calls it positionally
     * with 33 arguments, so the parameter order must stay exactly as declared. Several neighbours
     * share a type (the three positions, the seek longs, the reason ints), and swapping any of
     * them would still compile but would silently put values in the wrong fields.
     */
    public PlayerStateInfo(androidx.media3.common.PlaybackException playerError,
            int mediaItemTransitionReason,
            Player.PositionInfo sessionPositionInfo,
            Player.PositionInfo oldPositionInfo,
            Player.PositionInfo newPositionInfo,
            int discontinuityReason,
            PlaybackParameters playbackParameters,
            int repeatMode,
            boolean shuffleModeEnabled,
            VideoSize videoSize,
            Timeline timeline,
            int timelineChangeReason,
            MediaMetadata playlistMetadata,
            float volume,
            float unmuteVolume,
            AudioAttributes audioAttributes,
            int audioSessionId,
            CueGroup cueGroup,
            DeviceInfo deviceInfo,
            int deviceVolume,
            boolean deviceMuted,
            boolean playWhenReady,
            int playWhenReadyChangeReason,
            int playbackSuppressionReason,
            int playbackState,
            boolean isPlaying,
            boolean isLoading,
            MediaMetadata mediaMetadata,
            long seekBackIncrementMs,
            long seekForwardIncrementMs,
            long maxSeekToPreviousPositionMs,
            Tracks currentTracks,
            TrackSelectionParameters trackSelectionParameters) {
        this.playerError = playerError;
        this.mediaItemTransitionReason = mediaItemTransitionReason;
        this.sessionPositionInfo = sessionPositionInfo;
        this.oldPositionInfo = oldPositionInfo;
        this.newPositionInfo = newPositionInfo;
        this.discontinuityReason = discontinuityReason;
        this.playbackParameters = playbackParameters;
        this.repeatMode = repeatMode;
        this.shuffleModeEnabled = shuffleModeEnabled;
        this.videoSize = videoSize;
        this.timeline = timeline;
        this.timelineChangeReason = timelineChangeReason;
        this.playlistMetadata = playlistMetadata;
        this.volume = volume;
        this.unmuteVolume = unmuteVolume;
        this.audioAttributes = audioAttributes;
        this.audioSessionId = audioSessionId;
        this.cueGroup = cueGroup;
        this.deviceInfo = deviceInfo;
        this.deviceVolume = deviceVolume;
        this.deviceMuted = deviceMuted;
        this.playWhenReady = playWhenReady;
        this.playWhenReadyChangeReason = playWhenReadyChangeReason;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackState = playbackState;
        this.isPlaying = isPlaying;
        this.isLoading = isLoading;
        this.mediaMetadata = mediaMetadata;
        this.seekBackIncrementMs = seekBackIncrementMs;
        this.seekForwardIncrementMs = seekForwardIncrementMs;
        this.maxSeekToPreviousPositionMs = maxSeekToPreviousPositionMs;
        this.currentTracks = currentTracks;
        this.trackSelectionParameters = trackSelectionParameters;
    }
    /**
     * The state as a controller with these commands may see it: what the commands don't allow reading
     * is reset (metadata 18, volume 22, audio attributes 21, cues 28, device volume 23, current item
     * 16 and timeline 17 in the positions), and the timeline or the tracks (30) are left out when not
     * allowed or excluded.
     */
    public PlayerStateInfo applyFilter(Player.Commands commands, boolean excludeTimeline, boolean excludeTracks) {
        // Item and timeline access are looked up once because they feed all three position
        // filters; metadata access and device-volume access each gate two fields.
        boolean canAccessItem = commands.contains(Player.COMMAND_GET_CURRENT_MEDIA_ITEM);
        boolean canAccessTimeline = commands.contains(Player.COMMAND_GET_TIMELINE);
        boolean canAccessMetadata = commands.contains(Player.COMMAND_GET_METADATA);
        boolean canAccessDeviceVolume = commands.contains(Player.COMMAND_GET_DEVICE_VOLUME);
        // Example: commands that include COMMAND_GET_TIMELINE but come with excludeTimeline true
        // still yield Timeline.EMPTY. A muted device read without COMMAND_GET_DEVICE_VOLUME
        // reports deviceMuted false because of the &&. Playback state, repeat and shuffle modes,
        // seek increments, video size and track selection parameters are copied whatever the
        // commands.
        return new PlayerStateInfo(playerError, mediaItemTransitionReason, filter(sessionPositionInfo, canAccessItem, canAccessTimeline),
                filter(oldPositionInfo, canAccessItem, canAccessTimeline), filter(newPositionInfo, canAccessItem, canAccessTimeline),
                discontinuityReason, playbackParameters, repeatMode, shuffleModeEnabled, videoSize,
                canAccessTimeline && !excludeTimeline ? timeline : Timeline.EMPTY, timelineChangeReason,
                canAccessMetadata ? playlistMetadata : MediaMetadata.EMPTY,
                commands.contains(Player.COMMAND_GET_VOLUME) ? volume : 1f, unmuteVolume,
                commands.contains(Player.COMMAND_GET_AUDIO_ATTRIBUTES) ? audioAttributes : AudioAttributes.DEFAULT, audioSessionId,
                commands.contains(Player.COMMAND_GET_TEXT) ? cueGroup : CueGroup.EMPTY_TIME_ZERO, deviceInfo,
                canAccessDeviceVolume ? deviceVolume : 0, canAccessDeviceVolume && deviceMuted, playWhenReady,
                playWhenReadyChangeReason, playbackSuppressionReason, playbackState, isPlaying, isLoading,
                canAccessMetadata ? mediaMetadata : MediaMetadata.EMPTY, seekBackIncrementMs, seekForwardIncrementMs,
                maxSeekToPreviousPositionMs,
                commands.contains(Player.COMMAND_GET_TRACKS) && !excludeTracks ? currentTracks : Tracks.EMPTY,
                trackSelectionParameters);
    }

    /**
     * Null stays null; otherwise media3's PositionInfo.filterByAvailableCommands narrows the
     * position according to the two access flags.
     */
    private static Player.PositionInfo filter(Player.PositionInfo position, boolean canAccessItem, boolean canAccessTimeline) {
        return position == null ? null : position.filterByAvailableCommands(canAccessItem, canAccessTimeline);
    }

    /** The state bundled for a controller of that interface version; unset parts are left out. */
    public Bundle toBundle(int controllerInterfaceVersion) {
        // Every key is the name of its field, so whatever reads the bundle has to use the same
        // strings.
        Bundle bundle = new Bundle();
        // A null error is left out rather than written, so a reader has to take a missing
        // playerError key as meaning no error.
        if (playerError != null) {
            bundle.putBundle("playerError", playerError.toBundle());
        }
        bundle.putInt("mediaItemTransitionReason", mediaItemTransitionReason);
        // Positions are bundled in the form of the controller's interface version, which toBundle
        // hands through unchanged.
        putPosition(bundle, "sessionPositionInfo", sessionPositionInfo, controllerInterfaceVersion);
        putPosition(bundle, "oldPositionInfo", oldPositionInfo, controllerInterfaceVersion);
        putPosition(bundle, "newPositionInfo", newPositionInfo, controllerInterfaceVersion);
        bundle.putInt("discontinuityReason", discontinuityReason);
        // From here on each object field is dereferenced without a null check. playbackParameters,
        // videoSize, timeline, playlistMetadata, audioAttributes, cueGroup, deviceInfo,
        // mediaMetadata, currentTracks and trackSelectionParameters must therefore all be
        // non-null, or this throws NullPointerException.
        bundle.putBundle("playbackParameters", playbackParameters.toBundle());
        bundle.putInt("repeatMode", repeatMode);
        bundle.putBoolean("shuffleModeEnabled", shuffleModeEnabled);
        bundle.putBundle("videoSize", videoSize.toBundle());
        // After applyFilter this is Timeline.EMPTY for a controller without timeline access, so a
        // filtered snapshot bundles the empty timeline rather than omitting the key.
        bundle.putBundle("timeline", timeline.toBundle());
        bundle.putInt("timelineChangeReason", timelineChangeReason);
        bundle.putBundle("playlistMetadata", playlistMetadata.toBundle());
        bundle.putFloat("volume", volume);
        bundle.putFloat("unmuteVolume", unmuteVolume);
        bundle.putBundle("audioAttributes", audioAttributes.toBundle());
        bundle.putInt("audioSessionId", audioSessionId);
        bundle.putBundle("cueGroup", cueGroup.toBundle());
        bundle.putBundle("deviceInfo", deviceInfo.toBundle());
        bundle.putInt("deviceVolume", deviceVolume);
        bundle.putBoolean("deviceMuted", deviceMuted);
        bundle.putBoolean("playWhenReady", playWhenReady);
        bundle.putInt("playWhenReadyChangeReason", playWhenReadyChangeReason);
        bundle.putInt("playbackSuppressionReason", playbackSuppressionReason);
        bundle.putInt("playbackState", playbackState);
        bundle.putBoolean("isPlaying", isPlaying);
        bundle.putBoolean("isLoading", isLoading);
        bundle.putBundle("mediaMetadata", mediaMetadata.toBundle());
        bundle.putLong("seekBackIncrementMs", seekBackIncrementMs);
        bundle.putLong("seekForwardIncrementMs", seekForwardIncrementMs);
        bundle.putLong("maxSeekToPreviousPositionMs", maxSeekToPreviousPositionMs);
        // Likewise Tracks.EMPTY when tracks were filtered out or excluded.
        bundle.putBundle("currentTracks", currentTracks.toBundle());
        bundle.putBundle("trackSelectionParameters", trackSelectionParameters.toBundle());
        return bundle;
    }

    /**
     * Writes nothing for a null position, so the key is absent instead of holding an empty bundle.
     */
    private static void putPosition(Bundle bundle, String key, Player.PositionInfo position, int controllerInterfaceVersion) {
        if (position != null) {
            bundle.putBundle(key, position.toBundle(controllerInterfaceVersion));
        }
    }
}
