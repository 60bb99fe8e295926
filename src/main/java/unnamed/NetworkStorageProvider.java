/*
 * Serves WebDAV connections from the WebDavRepository instance for the stored context, each rooted
 * at WebDavNode.fromConnection. Paths are looked up as connection ids, and resolving a stored
 * identity checks that the node stays in its connection. Removal edits a copy of the saved
 * connections and deletes the credential only after the save succeeds.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The WebDAV adapter: its connections are the ones WebDavRepository keeps, each rooted at
 * WebDavNode.fromConnection.
 */
public final class NetworkStorageProvider extends StorageProviderBase {
    public final Context context;

    public NetworkStorageProvider(Context context) {
        this.context = context;
    }

    @Override
    public ProviderType getStorageType() {
        return ProviderType.WEBDAV;
    }

    @Override
    public List<RemoteConnectionInfo> listRoots() {
        List<RemoteConnectionInfo> roots = new ArrayList<>();
        for (ConnectionConfig connection : WebDavRepository.getInstance(context).listConnections()) {
            roots.add(new RemoteConnectionInfo(ProviderType.WEBDAV, connection.id, connection.name, "", "",
                    WebDavNode.fromConnection(connection).getSettings(), 1));
        }
        return roots;
    }

    @Override
    public FileNode findFile(String path) throws FileNotFoundException {
        ConnectionConfig connection = WebDavRepository.getInstance(context).getConnection(path);
        // A removed connection ends in FileNotFoundException rather than null.
        if (connection == null) {
            throw new FileNotFoundException("WebDAV connection no longer exists");
        }
        return WebDavNode.fromConnection(connection);
    }

    @Override
    public FileNode resolveFile(CloudIdentity identity) {
        if (identity.type != ProviderType.WEBDAV) {
            Log2.error("WebDAV identity is required");
            return null;
        }
        FileNode file = FileNode.fromPath(identity.path);
        // As for SMB, an item may not point into another connection.
        if (!(file instanceof WebDavNode) || !identity.connectionId.equals(((WebDavNode) file).remotePath.uuid)) {
            throw new SecurityException("WebDAV item leaves its connection");
        }
        return file;
    }

    @Override
    public ProviderCapabilities getCapabilities() {
        return new ProviderCapabilities(true, true, false);
    }

    @Override
    public boolean checkConnection(String path) {
        WebDavRepository repository = WebDavRepository.getInstance(context);
        synchronized (repository) {
            // Holding the repository's lock keeps load, edit and save from interleaving with other
            // code that locks the same repository; an unknown id or a failed save returns false
            // and keeps the credential.
            LinkedHashMap<String, ConnectionConfig> connections = new LinkedHashMap<>(repository.loadConnections());
            if (connections.remove(path) == null || !repository.saveConnections(connections)) {
                return false;
            }
            ((CredentialStore) repository.delegate).removeCredential(path);
            return true;
        }
    }

    @Override
    public boolean clearConnections() {
        boolean removed = true;
        for (ConnectionConfig connection : WebDavRepository.getInstance(context).listConnections()) {
            // The &= keeps going after a failure, so every connection is tried; the result is
            // false if any removal failed and true when there are none.
            removed &= checkConnection(connection.id);
        }
        return removed;
    }
}
