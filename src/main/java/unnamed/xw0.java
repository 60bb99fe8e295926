package unnamed;

/**
 * Reads an image header from a buffer: big-endian 16-bit values, unsigned bytes, skips and bulk
 * reads. The read methods throw ww0 at the end of the data.
 */
public interface xw0 {
    int readUInt16() throws ww0;

    short readUnsignedByte() throws ww0;

    long skip(long count);

    int readInto(byte[] buffer, int length);
}
