package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A cloud storage adapter (Dropbox, Google Drive, OneDrive): beyond what every storage adapter
 * offers, it finds a child by name, searches and uploads spooled files.
 */
public interface CloudProvider extends CloudProviderAdapter {
    /** The child of parent with this name, or null when there is none. */
    CloudFileNode findChild(CloudIdentity parent, String childName) throws IOException;

    /** One page of items matching query; an empty cursor asks for the first page. */
    TaggedValueHolder search(String connectionId, String query, String cursor) throws IOException;

    /** Uploads spoolFile as childName into parent, replacing an existing item when replace is set. */
    CloudFileNode upload(CloudIdentity parent, String childName, String mimeType, File spoolFile, boolean replace)
            throws IOException;
}
