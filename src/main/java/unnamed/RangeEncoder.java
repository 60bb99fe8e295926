package unnamed;

import java.io.IOException;

/**
 * The state of a range encoder whose output bytes go to writeByte: low and range bound the coded
 * interval, and cache with cacheSize counts the bytes held back until a carry can no longer change
 * them.
 */
public abstract class RangeEncoder {
    public long low;
    public int range;
    public byte cache;
    public long cacheSize;

    public abstract void writeByte(int b);

    /** The bytes finishing would still write: the held-back ones and the four of low. */
    public int bytesWritten() {
        return (int) this.cacheSize + 4;
    }

    /**
     * Moves the top byte of low out: a byte that a carry can no longer change is written, together
     * with the 0xFF bytes held back before it (each plus the carry); otherwise it is held back too.
     */
    public void shiftLow() throws IOException {
        int carry = (int) (low >>> 32);
        if (carry != 0 || low < 0xFF000000L) {
            int temp = cache;
            do {
                writeByte((temp + carry) & 0xFF);
                temp = 0xFF;
            } while (--cacheSize != 0);
            cache = (byte) (low >>> 24);
        }
        cacheSize++;
        low = (low & 0x00FFFFFFL) << 8;
    }
}
