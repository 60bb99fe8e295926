/*
 * A mutable holder for a single long value, exposed through DataHolder and Decoder3.
 */
package unnamed;

/**
 * 长的整数持有类
 */
public final class LongValueHolder implements DataHolder, Decoder3 {

    public long value;
}
