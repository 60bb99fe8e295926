/*
 * Callers write through the ordinary FileOutputStream methods and nothing reaches the server
 * before close. Only the first close acts, because closed is set before any step that can throw.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffers an upload in a temp file; close sends the file to the node's path with one PUT, deletes
 * the temp file and refreshes the node.
 */
public final class WebDavUploadStream extends FileOutputStream {
    public final WebDavNode node;
    public final File tempFile;
    public boolean closed;

    public WebDavUploadStream(WebDavNode node, File tempFile) throws FileNotFoundException {
        super(tempFile);
        this.node = node;
        this.tempFile = tempFile;
    }

    @Override
    public final void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            super.close();
            // The length is read after super.close, so it counts every byte written; the source
            // opens a new stream over the temp file each time it is asked.
            final long length = tempFile.length();
            StreamSource2 source = new StreamSource2() {
                @Override
                public InputStream openStream() throws FileNotFoundException {
                    return new FileInputStream(tempFile);
                }

                @Override
                public long length() {
                    return length;
                }
            };
            node.getClient().upload(node.remotePath.toRemote(node.getConnection()), source);
            node.prepareForUse();
        } finally {
            // Deletion runs even when the upload or the refresh throws, and since closed is
            // already true, a second close does not retry the upload.
            tempFile.delete();
        }
    }
}
