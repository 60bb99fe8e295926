/*
 * Models one SMB2 READ request. The constructor passes the 49-byte structure size, the command and
 * the session and tree ids to PlainData, and keeps the file id and the byte range. writeTo then
 * emits the body fields in wire order.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

/** SMB2 READ (StructureSize 49): length bytes of the file from offset. */
public final class ReadRequest extends PlainData {
    public final SMB2FileId fileId;
    public final long offset;
    public final int length;

    public ReadRequest(Dialect dialect, SMB2FileId fileId, long sessionId, long treeId, long offset, int length) {
        super(49, dialect, SmbCommand.SMB2_READ, sessionId, treeId);
        this.fileId = fileId;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final void writeTo(ZeroPaddingWriter buffer) {
        buffer.putUInt16(structureSize);
        buffer.putByte((byte) 0); // Padding
        buffer.putByte((byte) 0); // Flags
        buffer.putUInt32(length);
        buffer.putUInt64(offset);
        fileId.write(buffer);
        buffer.putUInt32(1); // MinimumCount
        buffer.putUInt32(0); // Channel
        buffer.putUInt32(0); // RemainingBytes
        buffer.putUInt16(0); // ReadChannelInfoOffset
        buffer.putUInt16(0); // ReadChannelInfoLength
        // The field sizes 2+1+1+4+8+16+4+4+4+2+2+1 add up to the 49 sent as structureSize, this
        // final byte included.
        buffer.putByte((byte) 0); // Buffer
    }
}
