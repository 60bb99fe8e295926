package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;
import com.hierynomus.smb.SMBBuffer;

/** Writes an open file's 16-byte id (persistent, then volatile part) after a request's fixed fields. */
public final class FileIdPayload implements kh {
    public final SMB2FileId fileId;

    public FileIdPayload(SMB2FileId fileId) {
        this.fileId = fileId;
    }

    @Override
    public final void k(ge4 buffer) {
        SMBBuffer bytes = new SMBBuffer();
        fileId.write(bytes);
        byte[] data = bytes.getCompactData();
        buffer.h(data, data.length);
    }
}
