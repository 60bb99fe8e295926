package unnamed;

import java.util.List;

/**
 * Hears a folder listing (FileListTask): the listing's busy state, its result, a node whose
 * listing failed, and the path of an SMB share that refused the logon (the receiver asks for the
 * credentials).
 */
public interface AuthState {
    /** The SMB location at path refused the logon: ask for its credentials. */
    void openLocation(String path);

    /** node was listed: its display path, its items and its parent folder. */
    void onFileSelected(FileNode node, String path, List items, FileNode parent);

    /** A listing started (true) or ended (false). */
    void setBusy(boolean busy);

    /** The listing of node failed; a receiver that shows no list of its own ignores it. */
    default void reloadItem(FileNode node) {
    }
}
