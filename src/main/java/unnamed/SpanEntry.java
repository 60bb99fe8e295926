package unnamed;

/** One span a SpanCollector holds: the span object, the text range it covers and its Spanned flags. */
public final class SpanEntry {
    public final Object span;
    public final int start;
    public final int end;
    public final int flags;

    public SpanEntry(Object span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }
}
