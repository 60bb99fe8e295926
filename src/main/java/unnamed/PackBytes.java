package unnamed;

/** Reads big-endian values straight out of a byte array, without moving any read position. */
public final class PackBytes {
    private PackBytes() {
    }

    /** The four bytes at position as a big-endian int, e.g. 00 00 01 BA gives 442. */
    public static int peekInt(byte[] data, int position) {
        return (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
    }
}
