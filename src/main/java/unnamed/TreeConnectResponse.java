package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/** The SMB2 TREE_CONNECT response: share type, share flags, capabilities and maximal access. */
public final class TreeConnectResponse extends PlainData {
    public int shareType;
    public long shareFlags;
    public long capabilities;
    public long maximalAccess;

    @Override
    public final void readFrom(ZeroPaddingWriter buffer) throws Buffer.BufferException {
        buffer.readUInt16(); // StructureSize
        shareType = buffer.readByte();
        buffer.skip(1);
        shareFlags = buffer.readUInt32();
        capabilities = buffer.readUInt32();
        maximalAccess = buffer.readUInt32();
    }
}
