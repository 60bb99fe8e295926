package unnamed;

/**
 * A resumable copy in progress: the hidden partial sibling that receives the data, its meta file,
 * the offset to continue from, and the source fingerprint the meta file was matched against.
 */
public final class ResumeState {
    public final FileNode partial;
    public final FileNode meta;
    public final long offset;
    public final VersionedLabelKey key;

    public ResumeState(FileNode partial, FileNode meta, long offset, VersionedLabelKey key) {
        this.partial = partial;
        this.meta = meta;
        this.offset = offset;
        this.key = key;
    }
}
