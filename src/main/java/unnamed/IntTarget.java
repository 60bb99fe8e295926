package unnamed;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

/**
 * The media session's view of its player: the state reads that the session copies into the
 * controllers' player info (guarded by {@link #isCommandAvailable}), the position snapshots it
 * sends with them, and the few calls its posted tasks make on the player.
 */
public interface IntTarget {

    void addListener(Player.Listener listener);

    boolean isCommandAvailable(int command);

    Player.Commands getAvailableCommands();

    /** The current timeline, as the session hands it to its controllers. */
    Timeline getCurrentTimeline();

    /** The timeline recorded in the player info. */
    Timeline getTimeline();

    /** The playback position of the current item, for bundling. */
    Player.PositionInfo createPosition();

    /** The position together with buffering and duration figures, for bundling. */
    Player.PositionInfo createSessionPosition();

    PlaybackException getPlayerError();

    PlaybackParameters getPlaybackParameters();

    int getRepeatMode();

    boolean getShuffleModeEnabled();

    VideoSize getVideoSize();

    MediaMetadata getPlaylistMetadata();

    MediaMetadata getMediaMetadata();

    float getVolume();

    AudioAttributes getAudioAttributes();

    CueGroup getCues();

    DeviceInfo getDeviceInfo();

    int getDeviceVolume();

    boolean isDeviceMuted();

    boolean getPlayWhenReady();

    int getPlaybackSuppressionReason();

    int getPlaybackState();

    /** The index of the current media item. */
    int currentIndex();

    /** The playback position in the current item, in milliseconds. */
    long currentPosition();

    boolean isPlaying();

    void prepare();

    void play();

    /** Seeks to the default position of the current item. */
    void seekToDefaultPosition();

    boolean isLoading();

    long getSeekBackIncrement();

    long getSeekForwardIncrement();

    long getMaxSeekToPreviousPosition();

    Tracks getTracks();

    TrackSelectionParameters getTrackSelectionParameters();

    /** Applies new track selection parameters. */
    void setParameters(TrackSelectionParameters parameters);

    /** The current media item, as a single-window timeline copies it. */
    MediaItem getMediaItem();

    boolean isSeekable();

    boolean isDynamic();

    boolean hasLiveConfiguration();

    long getDurationMs();

    /** Runs the pending action this target was posted for. */
    void handle();

    void release();

    /** Replaces the player's items (the session's setMediaItems). */
    void setItems(java.util.List items);

    void setMediaItems(java.util.List items, int startIndex, long startPositionMs);

    /** Sets the player's boolean flag (see {@link ApplyBooleanConsumer}). */
    void setFlag(boolean flag);

    /** Sets the surface holder the player renders video to; null clears it. */
    void setSurfaceHolder(android.view.SurfaceHolder holder);
}
