package unnamed;

/**
 * The working arrays of a block-sorting (BZip2) compressor for blocks of up to blockLength bytes:
 * the block's bytes (with room for the wrap-around copy and overshoot), the sorted rotation
 * pointers and the char form of the block.
 */
public final class SortBuffers {
    public final byte[] bytes;
    public final int[] ptr;
    public final char[] blockChars;

    public SortBuffers(int blockLength) {
        this.bytes = new byte[blockLength + 1 + 20];
        this.ptr = new int[blockLength];
        this.blockChars = new char[2 * blockLength];
    }
}
