package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/** SMB2 IOCTL response: the output bytes. */
public final class IoctlResponse extends PlainData {
    public byte[] output;

    @Override
    public final void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16(); // StructureSize
        buffer.skip(2);
        buffer.readUInt32(); // CtlCode
        buffer.skip(16); // FileId
        buffer.readUInt32(); // InputOffset
        buffer.readUInt32(); // InputCount
        int outputOffset = buffer.readUInt32AsInt();
        int outputCount = buffer.readUInt32AsInt();
        buffer.readUInt32(); // Flags
        buffer.skip(4);
        // Offsets count from the header start: 64 header bytes and the 48 read above.
        if (outputOffset > 112) {
            buffer.skip(outputOffset - 112);
        }
        output = buffer.readRawBytes(outputCount);
    }
}
