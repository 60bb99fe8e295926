/*
 * Runs off the main thread. It opens the Drive client for the connection, fetches each selected
 * item again by id, and passes the new list to replaceIfVersionMatches, so a selection changed in
 * the meantime keeps its newer content. Items that fail to fetch are logged and left out of the
 * list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Refreshes the stored metadata of the items picked for one Google Drive connection. The result
 * is merged only if the selection list has not changed since version was read.
 */
public final class RefreshJob implements Runnable {
    public final GoogleDriveProvider provider;
    public final String connectionId;
    public final long version;
    public final CloudConnection connection;

    public RefreshJob(GoogleDriveProvider provider, String connectionId, long version, CloudConnection connection) {
        this.provider = provider;
        this.connectionId = connectionId;
        this.version = version;
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            GoogleDriveClient client = DriveStreamCache.getDriveFileSystem(provider.context, connectionId);
            ArrayList<CloudItem> refreshed = new ArrayList<>();
            for (CloudItem item : provider.localListStore.getSelections(connectionId)) {
                try {
                    // The catch is per item, so one failed fetch drops only that item and does not
                    // stop the others.
                    refreshed.add(GoogleDriveProvider.fileListRootEntry(client.getFile(item.id)));
                } catch (RuntimeException e) {
                    Log2.warn("Google Drive item could not be refreshed", e);
                }
            }
            provider.localListStore.replaceIfVersionMatches(version, connectionId, refreshed);
        } catch (RuntimeException e) {
            Log2.warn("Google Drive file list refresh failed", e);
        } finally {
            // finally clears the connection's refreshing mark even when opening the client or the
            // store call threw.
            GoogleDriveProvider.refreshingAccountIds.remove(connectionId);
        }
    }
}
