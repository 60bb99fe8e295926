package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Appends the next chunk of a spooled file to a Dropbox upload session, starting at the cursor's
 * offset; each run opens the file anew, so the chunk can be retried.
 */
public final class ChunkUploadTask implements RetryableAction {
    public final File spoolFile;
    public final DropboxUploadCursor cursor;
    public final DropboxClient client;
    public final long chunkSize;

    public ChunkUploadTask(File spoolFile, DropboxUploadCursor cursor, DropboxClient client, long chunkSize) {
        this.spoolFile = spoolFile;
        this.cursor = cursor;
        this.client = client;
        this.chunkSize = chunkSize;
    }

    @Override
    public Object run() throws IOException {
        try (FileInputStream input = new FileInputStream(spoolFile)) {
            input.getChannel().position(cursor.offset);
            return client.appendUploadSession(cursor, input, chunkSize);
        }
    }
}
