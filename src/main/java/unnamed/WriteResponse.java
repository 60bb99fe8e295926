package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/** The SMB2 WRITE response: the number of bytes written. */
public final class WriteResponse extends PlainData {
    public long bytesWritten;

    @Override
    public final void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16(); // StructureSize
        buffer.skip(2);
        bytesWritten = buffer.readUInt32();
        buffer.skip(4); // Remaining
        buffer.skip(4); // WriteChannelInfoOffset, WriteChannelInfoLength
    }
}
