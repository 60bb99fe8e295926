package unnamed;

/**
 * Runs when the sync group has committed the root surface's transaction. The sync only has to
 * hold the draw until then, so there is nothing left to do here.
 */
public final class SyncCompleteCallback implements Runnable {
    @Override
    public final void run() {
    }
}
