package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives what happens to the shown content: file-operation and search results for the screen
 * shown in MainActivity, and MainActivity's navigator callbacks (listings, busy state, failures,
 * size and free space, open requests). Every method has an empty default, so each receiver
 * implements only what it shows.
 */
public interface StatusListener {
    /** A file operation ended with statusCode; result holds the nodes it produced. */
    default void onFileOperationDone(int statusCode, String sourcePath, ArrayList result) {
    }

    /** The files of sourcePath were updated. */
    default void onFilesUpdated(String sourcePath, ArrayList updatedFiles) {
    }

    /** An operation on entry towards targetPath failed with errorCode. */
    default void onFileFailed(FileNode entry, String targetPath, int errorCode) {
    }

    /** Drops the listeners registered for the last operation. */
    default void detachListeners() {
    }

    /** The shown item changed to node, named fileName, at index. */
    default void onItemChanged(FileNode node, String fileName, int index) {
    }

    default void onSearchStarted(String keyword, ArrayList results) {
    }

    default void onSearchResult(int offset, String fileName, ArrayList resultItems) {
    }

    default void onSearchFound() {
    }

    default void onSearchFinished() {
    }

    default void onSearchStopped() {
    }

    /** Shows the page that holds node. */
    default void selectPageFor(FileNode node) {
    }

    /** The home item of this screen, created when missing. */
    default FileNode getOrCreateHomeItem() {
        return null;
    }

    /** A folder is being listed (true) or the listing ended (false). */
    default void setBusy(boolean busy) {
    }

    default boolean isBusy() {
        return false;
    }

    /** entry was listed: its display path, its items and its parent folder. */
    default void onFileSelected(FileNode entry, String displayPath, List items, FileNode parent) {
    }

    /** Shows items as the content of entry; append adds them to what is shown. */
    default void showFiles(FileNode entry, String displayPath, List items, FileNode parent, boolean append) {
    }

    /** A listing or operation failed. */
    default void onError(Exception error) {
    }

    default void reloadItem(FileNode entry) {
    }

    default void clearAll() {
    }

    default void refreshOnUiThread() {
    }

    default void refreshFileLists() {
    }

    default void onSizeChanged(long size) {
    }

    default void onSpaceUpdate(long freeSpace) {
    }

    default void onModeChanged(int mode) {
    }

    /** Opens a network location (asks for its credentials). */
    default void openLocation(String path) {
    }

    default void openFile(String path) {
    }

    default ArrayList<FileNode> getSelection() {
        return null;
    }
}
