package unnamed;

/**
 * Background step after the recycle bin is emptied: makes sure the recycle folder is there again,
 * writable and marked .nomedia, so the next item can be recycled.
 */
public final class CleanupRunnable implements Runnable {
    @Override
    public final void run() {
        StorageUtils.ensureRecycleDir();
    }
}
