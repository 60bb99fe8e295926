package unnamed;

/** A test on a long value. */
public interface LongFilter {
    boolean isZero(long value);
}
