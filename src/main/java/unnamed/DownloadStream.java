package unnamed;

import java.io.Closeable;

/**
 * An open download: the response and its body, still to be read, and whether the server honoured
 * the requested byte range (206) rather than sending the whole item. Closing it closes the
 * response.
 */
public final class DownloadStream implements Closeable {
    public final Response response;
    public final ContentBody content;
    public final boolean rangeSupported;

    public DownloadStream(Response response, ContentBody content, boolean rangeSupported) {
        this.response = response;
        this.content = content;
        this.rangeSupported = rangeSupported;
    }

    @Override
    public void close() {
        response.close();
    }
}
