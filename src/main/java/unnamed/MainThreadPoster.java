package unnamed;

/**
 * A step posted to the main thread, chosen by kind. Kind 5 checks, after a host left an SMB
 * server search's pending list, whether the search is complete.
 */
public final class MainThreadPoster implements Runnable {
    public final Object owner;
    public final Object target;
    public final int kind;

    public MainThreadPoster(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((SmbServerFinder) owner).checkFinished((SearchSession) target);
    }
}
