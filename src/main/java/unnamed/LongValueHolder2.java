/*
 * A mutable holder for a single long value, which starts at zero.
 */
package unnamed;

public final class LongValueHolder2 {
    public long value;
}
