package unnamed;

/**
 * A file opened through SmbFile.open: the file, the share it is on (lent from the session cache)
 * and the open itself. close() closes the open and hands the share back.
 */
public final class SmbFileHandle implements AutoCloseable {
    public final SmbFile owner;
    public final TreeHandle tree;
    public final OpenedFile file;

    public SmbFileHandle(SmbFile owner, TreeHandle tree, OpenedFile file) {
        this.owner = owner;
        this.tree = tree;
        this.file = file;
    }

    @Override
    public final void close() {
        try {
            file.close();
        } finally {
            tree.close();
        }
    }
}
