package unnamed;

import com.hierynomus.smb.SMBBuffer;

/**
 * The byte buffer SMB2 messages are read from. nextHeader is where the next message of a
 * compounded response starts (0 when there is none).
 */
public final class ZeroPaddingWriter extends SMBBuffer {
    public int nextHeader;
    /** The tag byte of the field being read, set by the field before its payload is read. */
    public byte tag;
    /** The byte order of SMB2 fields (little-endian), for the fields that read and write their own text. */
    public final Endianness endianness = Endianness.LITTLE;

    public ZeroPaddingWriter(byte[] data) {
        super(data);
    }

    /** The next 4 bytes as an int. */
    public int readInt() throws BufferException {
        return readUInt32AsInt();
    }

    /** The next 2 bytes as an unsigned number. */
    public int readShort() throws BufferException {
        return readUInt16();
    }

    /** Fills the first length bytes of bytes from the read position. */
    public void readFully(byte[] bytes, int length) throws BufferException {
        readRawBytes(bytes, 0, length);
    }

    /** Writes the first length bytes of bytes. */
    public void writeRawBytes(byte[] bytes, int length) {
        putRawBytes(bytes, 0, length);
    }

    public void writeByte(byte value) {
        putByte(value);
    }
}
