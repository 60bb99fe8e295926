package unnamed;

import androidx.media3.datasource.TransferListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base of a stream source that follows its own transfer: a subclass reports when it starts opening
 * (transferInitializing), when the open succeeded (transferStarted), each read (bytesTransferred)
 * and the close (transferEnded). It keeps the spec of the open transfer and the bytes read in it.
 */
public abstract class AbstractDataSource implements StreamSource {
    public final boolean isNetwork;
    public final ArrayList<TransferListener> listeners = new ArrayList<>(1);
    /** The spec of the transfer in progress, or null when none is open. */
    public DataSpec dataSpec;
    public long bytesTransferred;

    protected AbstractDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    @Override
    public final void addTransferListener(TransferListener listener) {
        Objects.requireNonNull(listener);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Sources without response headers give an empty map. */
    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    protected final void transferInitializing() {
        bytesTransferred = 0;
    }

    protected final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
    }

    protected final void bytesTransferred(int bytes) {
        bytesTransferred += bytes;
    }

    protected final void transferEnded() {
        dataSpec = null;
    }
}
