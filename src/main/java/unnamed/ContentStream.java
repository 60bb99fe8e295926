package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The content of one Dropbox file. A stream from a positive offset needs the server to honour the
 * byte range; closing the stream closes the download.
 */
public final class ContentStream implements ContentReader {
    public final DropboxClient client;
    public final CloudItem item;

    public ContentStream(DropboxClient client, CloudItem item) {
        this.client = client;
        this.item = item;
    }

    @Override
    public long length() {
        return item.size;
    }

    @Override
    public InputStream openStream(long offset) {
        final DownloadStream download = client.download(Math.max(0L, offset), item.id);
        if (offset > 0L && !download.rangeSupported) {
            download.close();
            TypedDispatcher.throwIo("Dropbox did not honor the requested byte range");
            return null;
        }
        return new FilterInputStream(download.content.byteStream()) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    download.close();
                }
            }
        };
    }
}
