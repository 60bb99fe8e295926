package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * One kind of remote place, as AppServices registers it by ProviderType: its saved connections,
 * their root nodes and, for cloud providers, the item operations CloudFileNode hands on to.
 * Connection-style adapters (SMB) have no cloud items: those operations are unsupported there.
 */
public interface CloudProviderAdapter {
    ProviderType getType();

    ProviderCapabilities capabilities();

    /** One entry per saved connection. */
    List<RemoteConnectionInfo> getItems();

    FileNode getRoot(String connectionId) throws IOException;

    FileNode getItem(CloudIdentity identity);

    /** Removes the saved connection; true when it was removed. */
    boolean removeAccount(String connectionId);

    boolean clearAll();

    default TaggedValueHolder listPage(CloudIdentity identity, String cursor, boolean showHidden) throws IOException {
        throw new UnsupportedOperationException(getType() + " has no cloud items");
    }

    default FileNode createItem(CloudIdentity parent, String name) throws IOException {
        throw new UnsupportedOperationException(getType() + " has no cloud items");
    }

    default FileNode copyItem(CloudIdentity source, CloudIdentity targetParent, String newName) throws IOException {
        throw new UnsupportedOperationException(getType() + " has no cloud items");
    }

    default FileNode moveItem(CloudIdentity source, CloudIdentity targetParent, String newName) {
        throw new UnsupportedOperationException(getType() + " has no cloud items");
    }

    default void rename(CloudIdentity identity, String newName) throws IOException {
        throw new UnsupportedOperationException(getType() + " has no cloud items");
    }

    default void delete(CloudIdentity identity) {
        throw new UnsupportedOperationException(getType() + " has no cloud items");
    }

    default ContentReader openContent(CloudIdentity identity) {
        throw new UnsupportedOperationException(getType() + " has no cloud items");
    }
}
