package unnamed;

/**
 * Plain mutable pair of a FileNode and a SelectionCallback.
 */
public final class FileHolder {

    public SelectionCallback entry;

    public FileNode file;
}
