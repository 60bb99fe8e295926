package unnamed;

import com.hierynomus.smb.SMBBuffer;

/**
 * The byte buffer SMB2 messages are read from. nextHeader is where the next message of a
 * compounded response starts (0 when there is none).
 */
public final class ZeroPaddingWriter extends SMBBuffer {
    public int nextHeader;

    public ZeroPaddingWriter(byte[] data) {
        super(data);
    }
}
