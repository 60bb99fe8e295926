package unnamed;

/** length bytes of data from offset, standing at fileOffset of the file they belong to. */
public final class ByteSlice {
    public final long fileOffset;
    public final byte[] data;
    public final int offset;
    public final int length;

    public ByteSlice(long fileOffset, byte[] data, int offset, int length) {
        this.fileOffset = fileOffset;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
