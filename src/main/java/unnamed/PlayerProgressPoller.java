/*
 * Watches for stalled buffering each time updateProgress is called. Outside buffering with
 * play-when-ready and no suppression, it cancels the pending check. While buffering, it snapshots
 * the period uid, ad indices, content position and buffered amount. A changed snapshot restarts
 * the timer by re-posting message 1 intervalMs later. An unchanged snapshot that has lasted at
 * least intervalMs reports a PlaybackStuckException through the listener.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PlayerProgressPoller {
    public final PlayerStateMonitor player;
    public final int intervalMs;
    public Object lastItem; public int lastWindowIndex; public long lastPositionUs; public long lastBufferedDurationMs; public long lastUpdateRealtime;
    public boolean pending; public int lastMediaItemIndex;
    public PlayerProgressPoller(PlayerStateMonitor player, int intervalMs) { this.player = player; this.intervalMs = intervalMs; }
    // Reports an error once buffering has kept the same position for the whole interval.
    public void updateProgress() {
        PlayerStateMonitor player = this.player;
        MessageDispatcher2 eventDispatcher = player.dispatcher;
        ExoPlayerImpl exoPlayer = player.exoPlayer;
        // State 2 is Player's buffering state. Any other state, a paused player or a suppressed
        // one clears pending and removes a queued message 1.
        if (exoPlayer.getPlaybackState() != 2 || !exoPlayer.getPlayWhenReady() || exoPlayer.getSuppressionReason() != 0) {
            if (pending) { eventDispatcher.removeMessages(1); }
            pending = false;
            return;
        }
        Timeline timeline = exoPlayer.getCurrentTimeline();
        Object currentPeriodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(exoPlayer.getCurrentPeriodIndex());
        int adGroupIndex = exoPlayer.getCurrentAdGroupIndex();
        int adIndexInAdGroup = exoPlayer.getCurrentAdIndexInAdGroup();
        long contentPositionMs = exoPlayer.getContentPosition();
        // The position minus the offset is floored at 0, then subtracted from the total buffered
        // duration and floored again: a total of 8,000 and an adjusted 3,000 give 5,000.
        long bufferedDurationMs = Math.max(0L, contentPositionMs - exoPlayer.getPositionOffset());
        long totalBufferedDurationMs = Math.max(0L, exoPlayer.getTotalBufferedDuration() - bufferedDurationMs);
        // During content playback (ad group -1) in a known period, the period's start within the
        // window is subtracted, so the position counts from the period's start.
        if (currentPeriodUid != null && adGroupIndex == -1) {
            contentPositionMs -= Constants.usToMs(timeline.getPeriodByUid(currentPeriodUid, player.period).positionInWindowUs);
        }
        long timeNow = SystemClock.elapsedRealtime();
        // Despite its name, this is true when a snapshot is pending and every tracked value is
        // unchanged, that is, nothing moved.
        boolean adPositionChanged = pending
                && Objects.equals(currentPeriodUid, lastItem)
                && adGroupIndex == lastWindowIndex
                && adIndexInAdGroup == lastMediaItemIndex
                && contentPositionMs == lastPositionUs
                && totalBufferedDurationMs == lastBufferedDurationMs;

        if (adPositionChanged) {
            // Reports once the same snapshot has held for intervalMs. With a 4,000 ms interval and
            // a snapshot taken at 10,000, any call at 14,000 or later reports. This branch posts
            // no new message.
            if (timeNow - lastUpdateRealtime >= intervalMs) {
                ListenerRelay analyticsCollector = player.listener;
                PlaybackStuckException mediaLoadData = new PlaybackStuckException(1, intervalMs);
                analyticsCollector.target.reportError(new RendererError(2, mediaLoadData, 1003));
            }
            return;
        }

        pending = true;
        lastUpdateRealtime = timeNow;
        lastItem = currentPeriodUid;
        lastWindowIndex = adGroupIndex;
        lastMediaItemIndex = adIndexInAdGroup;
        lastPositionUs = contentPositionMs;
        lastBufferedDurationMs = totalBufferedDurationMs;
        // Removing first keeps only one delayed check queued.
        eventDispatcher.removeMessages(1);
        eventDispatcher.handler.sendEmptyMessageDelayed(1, intervalMs);
    }
}
