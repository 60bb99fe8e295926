package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads a whole spooled file to Dropbox in one request; each run opens the file anew, so the
 * upload can be retried.
 */
public final class SmallFileUploadTask implements RetryableAction {
    public final DropboxClient client;
    public final CloudItem parent;
    public final String name;
    public final File spoolFile;
    public final boolean overwrite;

    public SmallFileUploadTask(DropboxClient client, CloudItem parent, String name, File spoolFile, boolean overwrite) {
        this.client = client;
        this.parent = parent;
        this.name = name;
        this.spoolFile = spoolFile;
        this.overwrite = overwrite;
    }

    @Override
    public Object run() throws IOException {
        try (FileInputStream input = new FileInputStream(spoolFile)) {
            return client.simpleUpload(parent, name, input, spoolFile.length(), overwrite);
        }
    }
}
