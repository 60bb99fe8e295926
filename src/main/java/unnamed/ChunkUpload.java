package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends the next chunk of a spooled file to a Google Drive resumable upload session, starting at
 * the session's offset; each run opens the file anew, so the chunk can be retried.
 */
public final class ChunkUpload implements RetryableAction {
    public final File spoolFile;
    public final UploadSession session;
    public final GoogleDriveClient client;
    public final long chunkSize;
    public final String mimeType;

    public ChunkUpload(File spoolFile, UploadSession session, GoogleDriveClient client, long chunkSize,
                       String mimeType) {
        this.spoolFile = spoolFile;
        this.session = session;
        this.client = client;
        this.chunkSize = chunkSize;
        this.mimeType = mimeType;
    }

    @Override
    public Object run() throws IOException {
        try (FileInputStream input = new FileInputStream(spoolFile)) {
            input.getChannel().position(session.offset);
            return client.uploadChunk(session, input, chunkSize, mimeType);
        }
    }
}
