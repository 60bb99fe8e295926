/*
 * Opens an SMB file for random reads and owns both its client connection and its reader until
 * close. open parses the target path, connects with the target's credentials, opens the file and
 * records its length; the start position is always 0.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** An open SMB file for random reads: its client, reader, length and start position. */
public final class ChunkReader implements Closeable {
    public final SmbClient client;
    public volatile RandomReaderWrapper randomReader;
    public final long length;
    public final long position;

    public ChunkReader(SmbClient client, RandomReaderWrapper randomReader, long length) {
        this.client = client;
        this.randomReader = randomReader;
        this.length = length;
        this.position = 0L;
    }

    /** Connects with the target's login and opens its path. */
    public static ChunkReader open(PreviewResult target) throws IOException {
        SmbUrl url = SmbUrl.parse((String) target.path);
        SmbClient client = SessionRegistry.connect(url, (SmbCredentials) target.credentials);
        RandomReaderWrapper reader = null;
        try {
            reader = client.openReadable(url, ReadRange.DEFAULT);
            return new ChunkReader(client, reader, reader.getLength());
        } catch (IOException | RuntimeException e) {
            if (reader != null) {
                reader.close();
            }
            client.close();
            throw e;
        }
    }

    @Override
    public synchronized void close() {
        // Taking the reader and nulling the field under the lock means a second close finds null
        // and does not close the reader again.
        RandomReaderWrapper reader = randomReader;
        randomReader = null;
        if (reader != null) {
            reader.close();
        }
        client.close();
    }
}
