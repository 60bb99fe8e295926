/*
 * Adds a delta to a per-session count and a position value to a per-session total in a
 * StreamStatsCollector. Both are keyed by the session that the event's media period belongs to.
 */
package unnamed;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.HashMap;

public final class UsageCountUpdater implements Acceptor {
	public final AnalyticsListener.EventTime slot;
	public final int delta;
	public final long position;

	public UsageCountUpdater(AnalyticsListener.EventTime target, int i, long j, long time) {
		this.slot = target;
		this.delta = i;
		this.position = j;
	}

	@Override
	public final void invoke_2(Object obj) {
		StreamStatsCollector collector = (StreamStatsCollector) ((Message2) obj);
		HashMap hashMap = collector.countsByStream;
		HashMap hashMap2 = collector.totalsByStream;
		AnalyticsListener.EventTime target = this.slot;
		MediaSource.MediaPeriodId streamId = target.mediaPeriodId;
		// Events without a media period have no session key and are ignored.
		if (streamId == null) {
			return;
		}
		String streamPath = collector.keyFactory.getSessionForMediaPeriodId(target.timeline, streamId);
		Long l = (Long) hashMap2.get(streamPath);
		// A missing key starts at 0. Example: a total of 500 with position 200 becomes 700, and a
		// count of 3 with delta 1 becomes 4.
		long longValue = l == null ? 0L : l.longValue();
		Long l2 = (Long) hashMap.get(streamPath);
		long longValue2 = l2 != null ? l2.longValue() : 0L;
		hashMap2.put(streamPath, Long.valueOf(this.position + longValue));
		hashMap.put(streamPath, Long.valueOf(this.delta + longValue2));
	}
}
