package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/** An SMB2 response whose body is only its StructureSize (4) and 2 reserved bytes. */
public class EmptyResponse extends PlainData {
    @Override
    public void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16();
        buffer.skip(2);
    }
}
