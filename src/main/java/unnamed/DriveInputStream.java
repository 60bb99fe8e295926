package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

/** The bytes of a Google Drive download; closing the stream ends the download's response. */
public final class DriveInputStream extends FilterInputStream {
    public final DownloadStream download;

    public DriveInputStream(DownloadStream download) {
        super(download.content.byteStream());
        this.download = download;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            download.close();
        }
    }
}
