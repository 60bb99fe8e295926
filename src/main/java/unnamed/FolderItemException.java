package unnamed;

/**
 * A folder was picked where Google Drive files are expected.
 */
public final class FolderItemException extends Exception {
    public FolderItemException() {
    }
}
