package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets MediaMetadataRetriever read a file that it cannot open by name (SMB, WebDAV, cloud): reads
 * at a position come from the file node's stream, which is reopened at the wanted offset whenever
 * a read does not continue where the last one ended.
 */
public final class MediaDataSourceAdapter extends MediaDataSource {
    public final String path;
    public final FileNode node;
    public InputStream stream;
    public long streamPosition = -1L;
    public boolean closed;

    public MediaDataSourceAdapter(String path) {
        this.path = path;
        this.node = FileNode.fromPath(path);
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (closed) {
            throw new IOException("Data source is closed");
        }
        if (size == 0) {
            return 0;
        }
        long length = getSize();
        if (length >= 0 && position >= length) {
            return -1;
        }
        if (stream == null || streamPosition != position) {
            closeStream();
            try {
                stream = node.openStreamAt(position);
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            if (stream == null) {
                throw new IOException("Cannot open " + path);
            }
            streamPosition = position;
        }
        int read = stream.read(buffer, offset, size);
        if (read > 0) {
            streamPosition += read;
        }
        return read;
    }

    /** The file's size, or -1 when the node does not know it. */
    @Override
    public long getSize() {
        return node.size > 0L ? node.size : -1L;
    }

    @Override
    public synchronized void close() {
        closed = true;
        closeStream();
    }

    private void closeStream() {
        InputStream current = stream;
        stream = null;
        streamPosition = -1L;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
        }
    }
}
