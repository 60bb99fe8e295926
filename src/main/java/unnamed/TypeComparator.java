package unnamed;

/** Sorts nodes by kind, then name. */
public final class TypeComparator extends NodeComparator {
    public TypeComparator(int mode) {
        super(mode);
    }

    @Override
    int compareKeys(FileNode a, FileNode b) {
        return a.fileType.compareTo(b.fileType);
    }
}
