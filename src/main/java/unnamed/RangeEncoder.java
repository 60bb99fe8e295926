package unnamed;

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
}
