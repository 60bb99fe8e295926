package unnamed;

import android.net.Uri;

import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A source of media data read over a data spec: open it, read from it, close it; it tells the
 * uri it reads and the response headers it got.
 */
public interface StreamSource extends InputStream2 {
    /** Opens the data the spec names; returns its length, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    Uri getUri();

    Map<String, List<String>> getResponseHeaders();

    void close() throws IOException;

    void addTransferListener(TransferListener listener);
}
