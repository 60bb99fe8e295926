package unnamed;

/**
 * Segment2 variant passing both ints and the flag through unchanged.
 */
public final class TwoIntOptions extends Segment2 {
    public TwoIntOptions(int i, int i2, boolean z) {
        super(i, i2, z);
    }
}
