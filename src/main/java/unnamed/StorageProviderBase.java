package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * A storage adapter written with connection-style names (SMB): each adapter method of
 * CloudProviderAdapter hands on to its counterpart here.
 */
public abstract class StorageProviderBase implements CloudProviderAdapter {
    public abstract ProviderType getStorageType();

    public abstract List<RemoteConnectionInfo> listRoots();

    public abstract FileNode findFile(String path) throws FileNotFoundException;

    public abstract FileNode resolveFile(CloudIdentity identity);

    public abstract ProviderCapabilities getCapabilities();

    /** Removes the saved connection at path; true when it was removed. */
    public abstract boolean checkConnection(String path);

    public abstract boolean clearConnections();

    public ProviderType getType() {
        return getStorageType();
    }

    public ProviderCapabilities capabilities() {
        return getCapabilities();
    }

    public List<RemoteConnectionInfo> getItems() {
        return listRoots();
    }

    public FileNode getRoot(String connectionId) throws IOException {
        return findFile(connectionId);
    }

    public FileNode getItem(CloudIdentity identity) {
        return resolveFile(identity);
    }

    public boolean removeAccount(String connectionId) {
        return checkConnection(connectionId);
    }

    public boolean clearAll() {
        return clearConnections();
    }
}
