package unnamed;

/**
 * SMB2 CANCEL (StructureSize 4, 2 reserved bytes). Its header carries the message id of the
 * request to cancel, and the async id when the request went async.
 */
public final class RequestPacket extends PlainData {
    public RequestPacket(int structureSize, Dialect dialect, SmbCommand command, long messageId, long asyncId) {
        super(structureSize, dialect, command, 0L, 0L);
        Smb2Header h = new Smb2Header();
        h.command = command;
        h.messageId = messageId;
        h.asyncId = asyncId;
        this.header = h;
    }

    @Override
    public final void writeTo(ZeroPaddingWriter buffer) {
        buffer.putUInt16(structureSize);
        buffer.putReserved2();
    }
}
