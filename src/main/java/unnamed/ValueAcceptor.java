package unnamed;

/**
 * Delivers a data frame to a StreamEventListener using the source's index and id plus the stored
 * collector, mapper and flags.
 */
public final class ValueAcceptor implements ObjectConsumer {
    public final EventDispatchInfo source;
    public final EventInfo collector;
    public final EventData mapper;
    public final int flags;

    public ValueAcceptor(EventDispatchInfo source, EventInfo collector, EventData mapper, int flags) {
        this.source = source;
        this.collector = collector;
        this.mapper = mapper;
        this.flags = flags;
    }

    @Override
    public final void accept(Object listener) {
        StreamEventListener defaultStreamEventListener = (StreamEventListener) listener;
        EventDispatchInfo info = this.source;
        defaultStreamEventListener.onDataFrame(info.index, info.id, this.collector, this.mapper, this.flags);
    }
}
