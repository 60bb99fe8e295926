package unnamed;

/** Hears a background size scan: the running total, then the final total, until it is cancelled. */
public interface CancellableListener {
    /** The final size, once the scan is complete. */
    void onProgress(long size);

    /** The size counted so far. */
    void onUpdate(long size);

    boolean isCancelled();
}
