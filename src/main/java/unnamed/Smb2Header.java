package unnamed;

import com.hierynomus.mssmb2.SMB2PacketHeader;
import com.hierynomus.protocol.commons.buffer.Buffer;

/** The 64-byte header of an SMB2 message (MS-SMB2 2.2.1), read with smbj's header reader. */
public final class Smb2Header extends PacketWrapper implements MessageHeader {
    public final SMB2PacketHeader header = new SMB2PacketHeader();
    public SmbCommand command;
    public long messageId;
    public long status;
    /** Offset of the next message of a compounded response from this header's start; 0 for none. */
    public int nextOffset;
    /** Set on headers of requests to send: their session, tree, flags and async id. */
    public long sessionId;
    public long treeId;
    public long flags;
    public long asyncId;
    public int messageEndPosition;

    @Override
    public void readFrom(ZeroPaddingWriter reader) throws DecodeException {
        try {
            header.readFrom(reader);
        } catch (Buffer.BufferException e) {
            throw new DecodeException(e);
        }
        command = SmbCommand.fromValue(header.getMessage().getValue());
        messageId = header.getMessageId();
        status = header.getStatusCode();
        nextOffset = header.getNextCommandOffset();
        messageEndPosition = header.getMessageEndPosition();
        reader.nextHeader = nextOffset == 0 ? 0 : header.getHeaderStartPosition() + nextOffset;
    }
}
