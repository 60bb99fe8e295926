package unnamed;

/**
 * What follows a list reload: the pull-to-refresh spinner of the screen stops, if stamp is still
 * that screen's newest request. kind 0 is a FileContentFragment (classic page), kind 1 a
 * PhoneContentFragment (phone and TV list page). Both screens re-post to the main thread when run
 * off it.
 */
public final class ReloadTask implements Runnable {
    public final Object target;
    public final long stamp;
    public final int kind;

    public ReloadTask(Object target, long stamp, int kind) {
        this.target = target;
        this.stamp = stamp;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((FileContentFragment) target).stopRefreshing(stamp);
        } else {
            ((PhoneContentFragment) target).setRefreshDone(stamp);
        }
    }
}
