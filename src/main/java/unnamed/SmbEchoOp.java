/*
 * SMB2 ECHO message whose body is only the structure size and two reserved bytes. decode reads and
 * discards both, and encode writes them.
 */
package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

public final class SmbEchoOp extends PlainData {

    public SmbEchoOp() {
    }

    public SmbEchoOp(int structureSize, Dialect header, SmbCommand command, long messageId, long sessionId) {
        super(structureSize, header, command, messageId, sessionId);
    }

    @Override
    public final void decode(ZeroPaddingWriter reader) throws DecodeException, Buffer.BufferException {
        reader.readUInt16();
        reader.skip(2);
    }

    @Override
    public final void encode(ZeroPaddingWriter writer) {
        writer.putUInt16(structureSize);
        writer.putReserved(2);
    }

}
