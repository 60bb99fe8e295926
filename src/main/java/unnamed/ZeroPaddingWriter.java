package unnamed;

import com.hierynomus.smb.SMBBuffer;

/**
 * The byte buffer SMB2 messages are read from (and file information records are written into,
 * through writeByte and writeLong). nextHeader is where the next message of a
 * compounded response starts (0 when there is none).
 */
public final class ZeroPaddingWriter extends SMBBuffer {
    public int nextHeader;

    public ZeroPaddingWriter(byte[] data) {
        super(data);
    }

    /** Writes one byte at the write position. */
    public void writeByte(byte value) {
        putByte(value);
    }

    /** Writes a 64-bit value in the buffer's byte order. */
    public void writeLong(long value) {
        putLong(value);
    }
}
