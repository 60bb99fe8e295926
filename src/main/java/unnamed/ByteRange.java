package unnamed;

/** One requested byte range, inclusive, or an unsatisfiable request. */
public final class ByteRange {
    public final long start;
    public final long end;
    public final boolean satisfiable;

    public ByteRange(long start, long end, boolean satisfiable) {
        this.start = start;
        this.end = end;
        this.satisfiable = satisfiable;
    }

    public static ByteRange unsatisfiable() {
        return new ByteRange(-1L, -1L, false);
    }
}
