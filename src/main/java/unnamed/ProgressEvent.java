package unnamed;

/**
 * Progress of a background scan or transfer, posted on the RxBus: the kind of work (type), a
 * value (a scan id or a count) and whether the step succeeded or forces a refresh (positive).
 */
public final class ProgressEvent {
    public final int type;
    public final long value;
    public final boolean positive;

    public ProgressEvent(int type, long value, boolean positive) {
        this.type = type;
        this.value = value;
        this.positive = positive;
    }
}
