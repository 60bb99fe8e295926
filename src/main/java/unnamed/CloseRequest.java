/*
 * Writes the body of an SMB2 CLOSE request for one open file.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

/** SMB2 CLOSE: StructureSize 24, flags, 4 reserved bytes, then the file id. */
public final class CloseRequest extends PlainData {
    public final SMB2FileId fileId;

    public CloseRequest(Dialect dialect, long sessionId, long treeId, SMB2FileId fileId) {
        super(24, dialect, SmbCommand.SMB2_CLOSE, sessionId, treeId);
        this.fileId = fileId;
    }

    @Override
    public final void writeTo(ZeroPaddingWriter buffer) {
        buffer.putUInt16(structureSize);
        // Flags 0: no attributes are asked back for the closed file.
        buffer.putUInt16(0);
        buffer.putReserved4();
        fileId.write(buffer);
    }
}
