package unnamed;

/** A range of a byte array: length bytes from offset. */
public final class ArraySlice {
    public final byte[] array;
    public final int offset;
    public final int length;

    public ArraySlice(byte[] array, int offset, int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }
}
