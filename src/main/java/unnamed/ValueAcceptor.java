package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

/**
 * Delivers one data-frame event to a listener. The stream index and id come from the dispatcher,
 * and the load info, media data and flags were captured when the object was built.
 */
public final class ValueAcceptor implements ObjectConsumer {
    public final StreamEventDispatcher source;
    public final LoadEventInfo collector;
    public final MediaLoadData mapper;
    public final int flags;

    public ValueAcceptor(StreamEventDispatcher source, LoadEventInfo collector, MediaLoadData mapper, int flags) {
        this.source = source;
        this.collector = collector;
        this.mapper = mapper;
        this.flags = flags;
    }

    @Override
    public final void accept(Object listener) {
        // The listener passed in must be a StreamEventListener.
        StreamEventListener defaultStreamEventListener = (StreamEventListener) listener;
        StreamEventDispatcher info = this.source;
        // The stream index and id are read when the event is delivered, not when the object is
        // built.
        defaultStreamEventListener.onDataFrame(info.streamIndex, info.streamId, this.collector, this.mapper, this.flags);
    }
}
