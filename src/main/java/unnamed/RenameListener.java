/*
 * Applies a name entered by the user as the new name or alias of a server or connection entry.
 * Remote nodes in a cloud state set an alias in CloudConnectionRepository. WebDAV nodes are saved
 * again under the new name and have their cache evicted. All other nodes rename an SMB server by
 * path. Failure shows a toast; success clears the cached items, reports an event with the network
 * index and runs onSuccess.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.manager.NavigationManager;

public final class RenameListener implements NameCallback {
    public final Context context;
    public final FileNode node;
    public final Runnable onSuccess;

    public RenameListener(Context context, FileNode node, Runnable onSuccess) {
        this.context = context;
        this.node = node;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onNameEntered(String newName) {
        boolean success = false;
        // A null context or node, or a blank name, leaves success false. A null newName throws
        // here.
        if (context != null && node != null && !newName.trim().isEmpty()) {
            if (node instanceof StateHolder) {
                StateHolder remoteNode = (StateHolder) node;
                ProviderType providerType = remoteNode.getState();
                // Cloud states are checked before WEBDAV, so any state accepted by isRemoteState
                // never reaches the WebDAV branch.
                if (NameUtils.isRemoteState(providerType)) {
                    // getName4 supplies the connection id for both the cloud and the WebDAV
                    // lookup.
                    String connectionId = remoteNode.getName4();
                    CloudConnectionRepository repo = CloudConnectionRepository.getInstance(context);
                    success = repo.setAlias(connectionId, newName);
                } else if (remoteNode.getState() == ProviderType.WEBDAV) {
                    try {
                        WebDavRepository repo = WebDavRepository.getInstance(context);
                        String connectionId = remoteNode.getName4();
                        ConnectionConfig config = repo.getConnection(connectionId);
                        if (config != null) {
                            String id = config.id;
                            String password = "";
                            // With authType 1 the password stays empty and no stored credential is
                            // read. For other types, a null credential skips the save and the
                            // rename fails.
                            if (config.authType != 1) {
                                password = repo.getCredential(id);
                            }
                            if (password != null) {
                                // Only the name changes; id, root, auth type and username are
                                // copied from the stored config.
                                ConnectionConfig updated = new ConnectionConfig(
                                        config.id, newName, config.root, config.authType, config.username);
                                success = repo.saveConnection(updated, password);
                                if (success) {
                                    // The cache is evicted, by connection id, only after a
                                    // successful save.
                                    WebDavCache.evict(id);
                                }
                            }
                        }
                    } catch (RuntimeException ignored) {
                        // Connection lookup or credential retrieval failed; rename skipped
                    }
                } else {
                    String path = null;
                    try {
                        path = node.getPath();
                    } catch (Exception ignored) {
                        // Path retrieval may fail; fall back to an empty path
                    }
                    // An unreadable path becomes "" and is still passed to renameServer.
                    if (path == null) path = "";
                    success = SmbServerStore.renameServer(context, path, newName);
                }
            } else {
                // A node that is not a StateHolder takes the same SMB rename as the last branch
                // above.
                String path = null;
                try {
                    path = node.getPath();
                } catch (Exception ignored) {
                    // Path retrieval may fail; fall back to an empty path
                }
                if (path == null) path = "";
                success = SmbServerStore.renameServer(context, path, newName);
            }
        }
        if (!success) {
            Toast.makeText(context, R.string.error_rename_fail, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Clears the shared cached item list before reporting the event. Failures in this
                // block are ignored and do not stop onSuccess.
                AppContextHolder.cachedItems = null;
                NavigationManager managerEarly = NavigationManager.getInstance();
                int networkIndex = managerEarly.getNetworkIndex();
                ViewDialogUtils.reportEvent(3, networkIndex, -1, null);
            } catch (Exception ignored) {
            }
            if (onSuccess != null) onSuccess.run();
        }
    }
}
