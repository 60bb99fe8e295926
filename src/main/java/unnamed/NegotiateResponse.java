package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

import java.util.EnumSet;

/**
 * The SMB2 NEGOTIATE response: the dialect chosen, the server's capabilities (added to the set the
 * factory starts with) and its largest transact, read and write sizes.
 */
public final class NegotiateResponse extends PlainData {
    public EnumSet<NegotiateCapability> capabilities;
    public int securityMode;
    public Dialect dialect;
    public byte[] serverGuid;
    public long maxTransactSize;
    public long maxReadSize;
    public long maxWriteSize;

    @Override
    public final void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16(); // StructureSize
        securityMode = buffer.readUInt16();
        dialect = Dialect.fromCode(buffer.readUInt16());
        buffer.skip(2); // NegotiateContextCount or reserved
        serverGuid = buffer.readRawBytes(16);
        long caps = buffer.readUInt32();
        for (NegotiateCapability capability : NegotiateCapability.values()) {
            if ((caps & capability.getValue()) != 0) {
                capabilities.add(capability);
            }
        }
        maxTransactSize = buffer.readUInt32();
        maxReadSize = buffer.readUInt32();
        maxWriteSize = buffer.readUInt32();
    }
}
