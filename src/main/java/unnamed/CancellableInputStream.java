package unnamed;

import java.io.InputStream;

/** A stream whose reads stop once cancelled is set; release frees what it holds. */
public abstract class CancellableInputStream extends InputStream {
    public volatile boolean cancelled;

    public abstract void release();
}
