package unnamed;

/** Hears a background size scan: the running total, then the final total, until it is cancelled. */
public interface CancellableListener {
    /** The size counted so far. */
    void onProgress(long size);

    /** The final size, once the scan is complete. */
    void onUpdate(long size);

    boolean isCancelled();
}
