package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/**
 * An SMB2 response whose body is a 2-byte offset and 4-byte length of an output buffer that
 * follows: outputBuffer holds it.
 */
public class OutputBufferResponse extends PlainData {
    public byte[] outputBuffer;

    @Override
    public void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16(); // StructureSize
        int offset = buffer.readUInt16();
        int length = buffer.readUInt32AsInt();
        // The offset counts from the header start: 64 header bytes and the 8 read above.
        if (offset > 72) {
            buffer.skip(offset - 72);
        }
        outputBuffer = buffer.readRawBytes(length);
    }
}
