/*
 * Serves the platform media framework's reads from an in-memory buffer: readAt takes absolute
 * positions, and the buffer's limit is the reported size.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/** A video held in memory, read by MediaExtractor / MediaMetadataRetriever. */
public final class ByteBufferMediaSource extends MediaDataSource {
    public final ByteBuffer data;

    public ByteBufferMediaSource(ByteBuffer data) {
        this.data = data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        if (position >= data.limit()) {
            return -1;
        }
        data.position((int) position);
        // The read is cut to what remains before the limit, so a short count near the end is
        // normal.
        int count = Math.min(size, data.remaining());
        data.get(buffer, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return data.limit();
    }

    @Override
    public void close() {
    }
}
