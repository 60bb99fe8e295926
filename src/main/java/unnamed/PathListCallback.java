package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears a folder picker listing (DirListTask) of one network folder row: the children fill the row
 * while its request is still the current one; a failed listing leaves the row expanded and empty;
 * a share that refused the logon asks for its credentials.
 */
public final class PathListCallback implements AuthState {
    public final DirSelectionAdapter adapter;
    public final String path;
    public final int requestId;

    public PathListCallback(DirSelectionAdapter adapter, String path, int requestId) {
        this.adapter = adapter;
        this.path = path;
        this.requestId = requestId;
    }

    private boolean isCurrent() {
        return !adapter.isDetached() && adapter.isRequestCurrent(path, requestId);
    }

    @Override
    public void openLocation(String path) {
        if (isCurrent()) {
            adapter.openLocation(path);
        }
    }

    @Override
    public void onFileSelected(FileNode node, String path, List items, FileNode parent) {
        if (isCurrent()) {
            adapter.attachLoadedItems(0, node, this.path, items == null ? new ArrayList() : items);
            adapter.resumePendingCreate();
        }
    }

    /** The row's loading placeholder already shows that the listing runs. */
    @Override
    public void setBusy(boolean busy) {
    }

    @Override
    public void reloadItem(FileNode node) {
        if (isCurrent()) {
            adapter.attachLoadedItems(0, node, this.path, new ArrayList());
            adapter.resumePendingCreate();
        }
    }
}
