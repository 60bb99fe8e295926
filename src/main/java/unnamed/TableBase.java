package unnamed;

/**
 * Base of an LZMA literal coder: one sub-table per context of the lc high bits of the previous
 * byte and the lp low bits of the position.
 */
public abstract class TableBase {
    public final int lc;
    public final int literalPosMask;

    public TableBase(int lc, int lp) {
        this.lc = lc;
        this.literalPosMask = (1 << lp) - 1;
    }

    /** The sub-table index, e.g. lc=3, lp=0 and previous byte 0xE5 give 7. */
    public final int subcoderIndex(int prevByte, int pos) {
        int low = (prevByte & 0xFF) >>> (8 - this.lc);
        int high = (pos & this.literalPosMask) << this.lc;
        return low + high;
    }
}
