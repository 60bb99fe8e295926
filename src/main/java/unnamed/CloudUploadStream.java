package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Collects the bytes written for a pending cloud child in a temp file; close uploads the file
 * through the node's provider, binds the node to the uploaded item and deletes the temp file.
 */
public final class CloudUploadStream extends FileOutputStream {
    public final CloudFileNode node;
    public final File spoolFile;
    public final boolean replace;
    private boolean closed;

    public CloudUploadStream(CloudFileNode node, File spoolFile, boolean replace) throws IOException {
        super(spoolFile);
        this.node = node;
        this.spoolFile = spoolFile;
        this.replace = replace;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            super.close();
            CloudProviderAdapter adapter = node.provider();
            if (!(adapter instanceof CloudProvider)) {
                throw new IOException("Cloud provider cannot upload");
            }
            String mimeType = URLConnection.guessContentTypeFromName(node.pendingName);
            CloudFileNode uploaded = ((CloudProvider) adapter).upload(node.pendingParentRef(), node.pendingName,
                    mimeType, spoolFile, replace);
            node.replaceWith(uploaded);
        } finally {
            spoolFile.delete();
        }
    }
}
