package unnamed;

/**
 * A byte array read from front to back: data holds the bytes, position is the next byte to read
 * and limit the end of the readable part.
 */
public final class PacketBuffer {
    public byte[] data;
    public int position;
    public int limit;

    public PacketBuffer() {
        this.data = Constants.EMPTY_BYTES;
    }

    /** Makes size bytes readable from position 0, growing data when it is too small. */
    public void reset(int size) {
        resetData(data.length < size ? new byte[size] : data, size);
    }

    /** Reads data up to limit from position 0. */
    public void resetData(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
        }
        this.position = position;
    }

    public void skipBytes(int bytes) {
        setPosition(position + bytes);
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    /** Big-endian. */
    public int readUnsignedShort() {
        int value = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
