package unnamed;

/**
 * One back-history entry: a folder that was left and its path (null when unknown).
 */
public final class StackItem {
    public final String path;
    public final FileNode fileItem;

    public StackItem(String path, FileNode fileItem) {
        this.path = path;
        this.fileItem = fileItem;
    }
}
