package unnamed;

import androidx.media3.exoplayer.trackselection.TrackSelector;

/** The track parameters in force for a track selector; read and set under its lock. */
public final class TrackParamsHolder {
    public final TrackSelector trackSelector;
    public TrackParams params;

    public TrackParamsHolder(TrackSelector trackSelector, TrackParams params) {
        this.trackSelector = trackSelector;
        this.params = params;
    }
}
