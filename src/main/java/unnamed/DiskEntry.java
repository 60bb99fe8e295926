package unnamed;

/** A file or directory opened on a disk share; fileId is the entry itself, close() closes it. */
public class DiskEntry implements AutoCloseable {
    public final Account2 share;
    public final com.hierynomus.smbj.share.DiskEntry entry;
    public final DiskEntry fileId;

    public DiskEntry(Account2 share, com.hierynomus.smbj.share.DiskEntry entry) {
        this.share = share;
        this.entry = entry;
        this.fileId = this;
    }

    @Override
    public void close() {
        entry.close();
    }
}
