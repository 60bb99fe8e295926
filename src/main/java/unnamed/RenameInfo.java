package unnamed;

/** The target of a rename: a share-relative path, and whether an existing target is replaced. */
public final class RenameInfo {
    public final String fileName;
    public final boolean replace;

    public RenameInfo(String fileName, boolean replace) {
        this.fileName = fileName;
        this.replace = replace;
    }
}
