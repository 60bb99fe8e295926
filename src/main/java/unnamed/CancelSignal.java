package unnamed;

/**
 * Lets a long file operation (copy, delete, listing, scan) be stopped from another thread. The
 * operation polls isCancelled between steps.
 */
public interface CancelSignal {
    boolean cancel();

    boolean isCancelled();

    /** The string shown while the operation runs; 0 for none. */
    default int getProgressMessageRes() {
        return 0;
    }
}
