package unnamed;

/**
 * Reads a byte array bit by bit, most significant bit first. Byte-wise reads and skips need the
 * position to be byte aligned.
 */
public final class BitReader {
    public final byte[] data;
    private final int byteLimit;
    private int byteOffset;
    private int bitOffset;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.byteLimit = limit;
    }

    public int bitsLeft() {
        return (byteLimit - byteOffset) * 8 - bitOffset;
    }

    /** The byte position; must be byte aligned. */
    public int getBytePosition() {
        checkAligned();
        return byteOffset;
    }

    public void setBitPosition(int position) {
        byteOffset = position / 8;
        bitOffset = position - byteOffset * 8;
        checkOffset();
    }

    public boolean readBit() {
        boolean set = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
        skipBit();
        return set;
    }

    public void skipBit() {
        if (++bitOffset == 8) {
            bitOffset = 0;
            byteOffset++;
        }
        checkOffset();
    }

    /** Reads numBits (at most 32) bits as an unsigned value. */
    public int readBits(int numBits) {
        if (numBits == 0) {
            return 0;
        }
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            value = (value << 1) | ((data[byteOffset] >> (7 - bitOffset)) & 1);
            if (++bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        checkOffset();
        return value;
    }

    public void skipBits(int numBits) {
        int bytes = numBits / 8;
        byteOffset += bytes;
        bitOffset += numBits - bytes * 8;
        if (bitOffset > 7) {
            byteOffset++;
            bitOffset -= 8;
        }
        checkOffset();
    }

    /** Skips whole bytes; must be byte aligned. */
    public void skipBytes(int length) {
        checkAligned();
        byteOffset += length;
        checkOffset();
    }

    /** Reads length bytes into buffer from index 0; must be byte aligned. */
    public void readBytes(byte[] buffer, int length) {
        checkAligned();
        System.arraycopy(data, byteOffset, buffer, 0, length);
        byteOffset += length;
        checkOffset();
    }

    private void checkAligned() {
        if (bitOffset != 0) {
            throw new IllegalStateException("not byte aligned");
        }
    }

    private void checkOffset() {
        if (byteOffset < 0 || (byteOffset >= byteLimit && !(byteOffset == byteLimit && bitOffset == 0))) {
            throw new IllegalStateException("read past the end: " + byteOffset + "/" + byteLimit);
        }
    }
}
