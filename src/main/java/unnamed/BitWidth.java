/*
 * Four widths, each storing width minus one as its mask, so EIGHT's mask is 7.
 */
package unnamed;

public enum BitWidth {
    ONE((byte) 1),
    TWO((byte) 2),
    FOUR((byte) 4),
    EIGHT((byte) 8);

    public final byte mask;

    BitWidth(byte value) {
        mask = (byte) (value - 1);
    }
}
