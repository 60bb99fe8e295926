package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/** The SMB2 SESSION_SETUP response: the session flags and the security buffer. */
public final class SessionSetupResponse extends PlainData {
    public int sessionFlags;
    public byte[] securityBuffer;

    @Override
    public final void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16(); // StructureSize
        sessionFlags = buffer.readUInt16();
        int offset = buffer.readUInt16();
        int length = buffer.readUInt16();
        // The offset counts from the header start: 64 header bytes and the 8 read above.
        if (offset > 72) {
            buffer.skip(offset - 72);
        }
        securityBuffer = buffer.readRawBytes(length);
    }
}
