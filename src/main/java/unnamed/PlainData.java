package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

/**
 * An SMB2 message of the app's own protocol layer: requests and responses extend it. (SMB traffic
 * itself goes through smbj; see SmbFile.) A subclass reads and writes its body; the base has none.
 * decode, parse and readBody are other names of readFrom, encode of writeTo; a subclass that
 * reads its body in unmarshal is read through readFrom too.
 */
public abstract class PlainData {
    /** The StructureSize the body starts with. */
    public int structureSize;
    public Dialect dialect;
    public SmbCommand command;
    public long sessionId;
    public long treeId;
    /** The most bytes a response to this message may carry: 64 KiB, the payload of one credit. */
    public int maxPayloadSize = 65536;

    /** The SMB2 header sent or received with this message (an Smb2Header). */
    public PacketWrapper header;
    /** A received message's body buffer and header, set before it is read, and its error contexts. */
    public ZeroPaddingWriter buffer;
    public MessageHeader packetHeader;
    public VariantDispatcher errorData;

    public PlainData() {
    }

    public PlainData(int structureSize, Dialect dialect, SmbCommand command, long sessionId, long treeId) {
        this.structureSize = structureSize;
        this.dialect = dialect;
        this.command = command;
        this.sessionId = sessionId;
        this.treeId = treeId;
    }

    /** The credits the message takes: one, unless a subclass charges more. */
    public int getCount() {
        return 1;
    }

    public void readFrom(ZeroPaddingWriter buffer) throws DecodeException, Buffer.BufferException {
        unmarshal(buffer);
    }

    public void unmarshal(ZeroPaddingWriter buffer) throws DecodeException, Buffer.BufferException {
    }

    public void writeTo(ZeroPaddingWriter buffer) {
    }

    public void decode(ZeroPaddingWriter buffer) throws DecodeException, Buffer.BufferException {
        readFrom(buffer);
    }

    public void parse(ZeroPaddingWriter buffer) throws DecodeException, Buffer.BufferException {
        readFrom(buffer);
    }

    public void readBody(ZeroPaddingWriter buffer) throws DecodeException, Buffer.BufferException {
        readFrom(buffer);
    }

    public void encode(ZeroPaddingWriter buffer) {
        writeTo(buffer);
    }

    public PacketWrapper getHeader() {
        return header;
    }
}
