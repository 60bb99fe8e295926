package unnamed;

/** Sorts nodes by modification time, oldest first. */
public final class DateComparator extends NodeComparator {
    public DateComparator(int mode) {
        super(mode);
    }

    @Override
    int compareKeys(FileNode a, FileNode b) {
        return Long.compare(a.getModifiedTime(), b.getModifiedTime());
    }
}
