package unnamed;

/** Sorts nodes by name, in the locale's collation order. */
public final class NameComparator extends NodeComparator {
    public NameComparator(int mode) {
        super(mode);
    }

    @Override
    int compareKeys(FileNode a, FileNode b) {
        return compareNames(a, b);
    }
}
