package unnamed;

import com.hierynomus.smbj.share.File;

/** A file opened on a disk share for reading and/or writing (smbj's File). */
public final class OpenedFile extends DiskEntry {
    public final File file;

    public OpenedFile(Account2 share, File file) {
        super(share, file);
        this.file = file;
    }
}
