package unnamed;

/** An output that is either kept (close) or dropped with what was written so far (discard). */
public interface Closeable2 {
    void discard();
}
