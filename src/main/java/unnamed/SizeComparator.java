package unnamed;

/** Sorts nodes by size, smallest first. */
public final class SizeComparator extends NodeComparator {
    public SizeComparator(int mode) {
        super(mode);
    }

    @Override
    int compareKeys(FileNode a, FileNode b) {
        return Long.compare(a.size, b.size);
    }
}
