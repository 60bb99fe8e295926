package unnamed;

/**
 * An unsigned 16-bit value as a ZIP record stores it (little-endian): an extra field's header id or
 * a payload length. Equal values are equal keys.
 */
public final class HeaderId {
    public final int value;

    public HeaderId(int value) {
        this.value = value;
    }

    /** Reads the two little-endian bytes at offset. */
    public HeaderId(byte[] bytes, int offset) {
        this.value = (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
    }

    /** The length of data as a 16-bit value (0 for null). */
    public static HeaderId lengthOf(byte[] data) {
        return new HeaderId(data == null ? 0 : data.length);
    }

    /** Same as {@link #lengthOf}. */
    public static HeaderId fromBytes(byte[] data) {
        return lengthOf(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeaderId && ((HeaderId) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
