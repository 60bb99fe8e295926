package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/** SMB2 READ response: the data read (payload). */
public final class ReadResponse extends PlainData {
    public byte[] payload;

    @Override
    public final void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16(); // StructureSize
        int dataOffset = buffer.readByte() & 0xFF;
        buffer.skip(1);
        int dataLength = buffer.readUInt32AsInt();
        buffer.readUInt32(); // DataRemaining
        buffer.skip(4);
        // The offset counts from the header start: 64 header bytes and the 16 read above.
        if (dataOffset > 80) {
            buffer.skip(dataOffset - 80);
        }
        payload = buffer.readRawBytes(dataLength);
    }
}
