package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.source.MediaSource;

/**
 * A player's state as its listeners are told about it: the playback state (1 idle .. 4 ended), the tracks in
 * force, the last playback error, and where in which timeline the playback stands.
 */
public class Source {
    public int state;
    public Tracks selection;
    public PlaybackException errorCode;
    public Timeline timeline;
    public MediaSource.MediaPeriodId periodId;
    public long requestedPositionUs;
    public long positionUs;
}
