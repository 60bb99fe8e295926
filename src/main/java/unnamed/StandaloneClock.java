/*
 * Media clock driven by SystemClock.elapsedRealtime: while stopped it reports a fixed base
 * position, and once started it adds the realtime elapsed since the last start or reset, scaled by
 * the playback speed. Changing parameters while running first folds the elapsed time into the
 * base, so the new speed counts only from then on.
 */
package unnamed;

import android.os.SystemClock;

public final class StandaloneClock implements MediaClock {
    public final HandlerFactory clock;
    public long positionUsBase;
    public PlaybackParameters playbackParameters;
    public boolean started;
    public long startRealtimeMs;

    public StandaloneClock(HandlerFactory clock) {
        this.clock = clock;
        this.playbackParameters = PlaybackParameters.DEFAULT;
    }

    public final void resetPositionUs(long positionUs) {
        this.positionUsBase = positionUs;
        if (this.started) {
            // The getClass call only fails fast on a null clock; the time itself is read from
            // SystemClock.
            this.clock.getClass();
            this.startRealtimeMs = SystemClock.elapsedRealtime();
        }
    }

    public final void start() {
        if (!this.started) {
            this.clock.getClass();
            this.startRealtimeMs = SystemClock.elapsedRealtime();
            this.started = true;
        }
    }

    @Override // unnamed.MediaClock
    public final void setPlaybackParameters(PlaybackParameters playbackParameters) {
        if (this.started) {
            // Folding in first keeps the time already played at the old speed; without it the new
            // speed would rescale the whole span since start.
            resetPositionUs(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }

    @Override // unnamed.MediaClock
    public final PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }

    @Override // unnamed.MediaClock
    public final long getPositionUs() {
        long positionUs = this.positionUsBase;
        if (!this.started) {
            return positionUs;
        }
        this.clock.getClass();
        long elapsedMs = SystemClock.elapsedRealtime() - this.startRealtimeMs;
        PlaybackParameters playbackParameters2 = this.playbackParameters;
        // At speed 1 the milliseconds are converted directly; otherwise they are multiplied by
        // scaledUsPerMs, e.g. 100 ms at a value of 2000 adds 200000.
        long scaledElapsedMs = playbackParameters2.speed == 1.0f ? Constants.msToUs(elapsedMs) : elapsedMs * playbackParameters2.scaledUsPerMs;
        return positionUs + scaledElapsedMs;
    }
}
