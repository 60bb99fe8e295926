package unnamed;

import java.io.IOException;

/**
 * Loads in the background (TaskRunnable6 kind 1 runs it); a failure is kept in failure for the
 * thread that waits on the result.
 */
public abstract class AsyncLoader {
    public volatile IOException failure;

    /** Loads; force asks for a fresh load even when a result is at hand. */
    public abstract void load(boolean force) throws Exception;
}
