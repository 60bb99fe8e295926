package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

/** An open directory on a share; QueryDirectoryIterator pages through its entries. */
public final class SmbDirectory extends QueryHolder {
    public SmbDirectory(SMB2FileId fileId, SmbTreeConnection share, SmbPath path) {
        super(fileId, share, path);
    }
}
