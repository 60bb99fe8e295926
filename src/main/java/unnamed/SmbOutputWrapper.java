package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes go to a temporary file beside the target; close() moves it over the target, so a broken
 * transfer never leaves a half-written target.
 */
public final class SmbOutputWrapper extends FilterOutputStream {
    public final SmbFileNode node;
    public final String tempUrl;
    public final String targetUrl;
    public final SmbCredentials credentials;
    private boolean closed;

    public SmbOutputWrapper(SmbFileNode node, OutputStream out, String tempUrl, String targetUrl, SmbCredentials credentials) {
        super(out);
        this.node = node;
        this.tempUrl = tempUrl;
        this.targetUrl = targetUrl;
        this.credentials = credentials;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        out.close();
        SmbUrl temp = SmbUrl.parse(tempUrl);
        try (SmbClient client = SessionRegistry.connect(temp, credentials)) {
            client.renameReplace(temp, SmbUrl.parse(targetUrl));
        }
    }
}
