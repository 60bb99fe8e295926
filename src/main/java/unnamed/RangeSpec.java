package unnamed;

/**
 * The outcome of reading a Range header: a normalized "bytes=start-end", or no range with
 * ignoreRange telling whether the full body is served (true) or the range is unsatisfiable.
 */
public final class RangeSpec {
    public final Object range;
    public final boolean ignoreRange;

    public RangeSpec(Object range, boolean ignoreRange) {
        this.range = range;
        this.ignoreRange = ignoreRange;
    }
}
