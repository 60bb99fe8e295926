package unnamed;

public final class ByteBufferWriter extends ByteOutputBase {
    public final byte[] buffer;
    public int position;

    public ByteBufferWriter(ArrayPool allocator) {
        // The buffer is fixed at 65536 bytes and writeByte has no bounds check, so writing past
        // that end throws ArrayIndexOutOfBoundsException.
        this.buffer = allocator.allocate(65536);
        reset();
    }

    public final void reset() {
        this.accumulator = 0L; this.mask = -1; this.carry = 0; this.pendingBytes = 1L;
        this.position = 0;
    }

    @Override
    public final int bytesWritten() {
        // This counts the bytes already in the buffer, plus the pending count, plus a fixed 4.
        return this.position + (int) this.pendingBytes + 4;
    }

    @Override
    public final void writeByte(int b) {
        buffer[position++] = (byte) b;
    }
}
