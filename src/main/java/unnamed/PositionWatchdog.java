/*
 * Detects an ad whose playback position has reached or passed its duration without playback moving
 * on, and reports it as an error once updateIntervalMs has passed. checkPosition reads the player
 * through the shared PlayerStateMonitor, records the period and window where the stall began, and
 * schedules message 3 on the monitor's dispatcher. If the same period is still stuck after the
 * interval, a PlaybackStuckException is reported through the monitor's listener.
 */
package unnamed;

import android.os.SystemClock;
import androidx.media3.common.Timeline.Period;

import java.util.Objects;

/** Tracks and detects positions that are repeated and stuck. */
public final class PositionWatchdog {

  public final PlayerStateMonitor positionTracker;
  public final int updateIntervalMs;

  /**
   * These four fields record when the stall began and in which period and window; any change in
   * them restarts the timer.
   */
  public boolean isPending;
  public long pendingSinceMs;
  public Object lastMediaItemId;
  public int lastPeriodIndex;
  public int lastWindowIndex;

  /** Creates an instance. */
  public PositionWatchdog(
      PlayerStateMonitor positionTracker, int updateIntervalMs) {
    this.positionTracker = positionTracker;
    this.updateIntervalMs = updateIntervalMs;
  }

  /** Check if position is pending and stuck. */
  public final void checkPosition() {
    Period period = this.positionTracker.period;
    MessageDispatcher2 dispatcher = this.positionTracker.dispatcher;
    ExoPlayerImpl player = this.positionTracker.exoPlayer;
    Timeline timeline = player.getCurrentTimeline();
    Object mediaItemId = timeline.isEmpty() ? null : timeline.getUidOfPeriod(player.getCurrentPeriodIndex());

    int periodIndex = player.getCurrentPeriodIndex();
    int windowIndex = player.getCurrentWindowIndex();

    long position = player.getCurrentPosition();
    long duration;
    // With a uid but period index -1, the position is made period-relative by subtracting the
    // period's offset in its window, and the duration comes from the period; both are converted
    // from microseconds.
    if (mediaItemId != null && periodIndex == -1) {
      timeline.getPeriodByUid(mediaItemId, period);
      position -= Constants.usToMs(period.positionInWindowUs);
      duration = Constants.usToMs(period.durationUs);
    } else if (periodIndex != -1) {
      duration = player.getDuration();
    } else {
      // -9223372036854775807L marks an unknown duration.
      duration = -9223372036854775807L;
    }
    boolean isPlayingAd = player.isPlayingAd();
    boolean isAdvancingAd = isPlayingAd && duration != -9223372036854775807L && position >= duration;
    if (isAdvancingAd) {
      long nowMs = SystemClock.elapsedRealtime();
      if (!this.isPending
              || !Objects.equals(mediaItemId, this.lastMediaItemId)
              || periodIndex != this.lastPeriodIndex
              || windowIndex != this.lastWindowIndex) {
        this.isPending = true;
        this.pendingSinceMs = nowMs;
        this.lastMediaItemId = mediaItemId;
        this.lastPeriodIndex = periodIndex;
        this.lastWindowIndex = windowIndex;
        dispatcher.removeMessages(3);
        dispatcher.handler.sendEmptyMessageDelayed(3, this.updateIntervalMs);
      } else if (nowMs - this.pendingSinceMs >= this.updateIntervalMs) {
        ListenerRelay eventHandler = this.positionTracker.listener;
        PlaybackStuckException positionException = new PlaybackStuckException(3, this.updateIntervalMs);
        eventHandler.target.reportError(new RendererError(2, positionException, 1003));
      }
    } else {
      dispatcher.removeMessages(3);
      if (isPlayingAd && duration != -9223372036854775807L) {
        // Schedules a recheck for when the ad should end: 3,000 ms left at speed 2.0 waits 1,500
        // ms, and ceil rounds any fraction up.
        int timeUntilAdEnd = (int) Math.ceil((duration - position) / player.getPlaybackParameters().speed);
        dispatcher.handler.sendEmptyMessageDelayed(3, timeUntilAdEnd);
      }
      this.isPending = false;
    }
  }

}
