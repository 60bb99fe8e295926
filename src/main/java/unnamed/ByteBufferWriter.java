package unnamed;

/**
 * Collects a range encoder's output bytes in one 65536-byte array from an ArrayPool. Reset zeroes
 * the coder state and the write position.
 */
public final class ByteBufferWriter extends RangeEncoder {
    public final byte[] buffer;
    public int position;

    public ByteBufferWriter(ArrayPool allocator) {
        this.buffer = allocator.allocate(65536);
        reset();
    }

    public final void reset() {
        this.low = 0L; this.range = -1; this.cache = 0; this.cacheSize = 1L;
        this.position = 0;
    }

    @Override
    public final int bytesWritten() {
        // Sum of the bytes already stored, cacheSize and a fixed 4.
        return this.position + (int) this.cacheSize + 4;
    }

    @Override
    public final void writeByte(int b) {
        buffer[position++] = (byte) b;
    }
}
