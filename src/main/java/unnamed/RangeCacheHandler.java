/*
 * Runs as the callback of its own Handler and collects range messages into pendingRanges, a
 * TreeMap from key to the smallest position reported for it. Only messages with what == 1 are
 * handled; others return false so the Handler falls back to its own handling. Once released is
 * set, every message is consumed and ignored.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.extractor.metadata.emsg.EventMessageDecoder;
import android.os.Handler;
import android.os.Message;

import java.util.TreeMap;

public final class RangeCacheHandler implements Handler.Callback {
    public ChunkSource chunkSource;
    public final Clock clock;
    public boolean flushPending;
    public final Handler handler;
    public final StreamAdapter playerState;
    public final EventMessageDecoder mediaQueue = new EventMessageDecoder();
    public boolean loading;
    public boolean released;
    public final TreeMap pendingRanges;

    public RangeCacheHandler(ChunkSource chunkSource, StreamAdapter streamAdapter, Clock clock) {
        this.chunkSource = chunkSource;
        this.playerState = streamAdapter;
        this.clock = clock;
        this.pendingRanges = new TreeMap();
        this.handler = Constants.createHandler(this);
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // Returning true marks the message as handled, so after release nothing else sees it.
        if (this.released) {
            return true;
        }
        if (message.what != 1) {
            return false;
        }
        RangeMessage rangeMessage = (RangeMessage) message.obj;
        long j = rangeMessage.position;
        long j2 = rangeMessage.key;
        Long valueOf = Long.valueOf(j2);
        // keep the smallest position seen for each key
        Long l = (Long) this.pendingRanges.get(valueOf);
        if (l == null) {
            this.pendingRanges.put(Long.valueOf(j2), Long.valueOf(j));
            return true;
        }
        // Example: positions 500, 300 and 400 for key 7 leave 300 stored; an equal position
        // changes nothing.
        if (l.longValue() > j) {
            this.pendingRanges.put(Long.valueOf(j2), Long.valueOf(j));
            return true;
        }
        return true;
    }
}
