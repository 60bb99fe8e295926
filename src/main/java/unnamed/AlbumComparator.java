package unnamed;

/** Sorts nodes albums by their newest change, newest first in mode 2. */
public final class AlbumComparator extends NodeComparator {
    public AlbumComparator(int mode) {
        super(mode);
    }

    @Override
    int compareKeys(FileNode a, FileNode b) {
        return Long.compare(a.getModifiedTime(), b.getModifiedTime());
    }
}
