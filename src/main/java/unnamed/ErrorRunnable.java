package unnamed;

/** Ends the NSD phase of a search that failed with message (e.g. nsd_unavailable). */
public final class ErrorRunnable implements Runnable {
    public final SmbServerFinder finder;
    public final SearchSession session;
    public final String message;

    public ErrorRunnable(SmbServerFinder finder, SearchSession session, String message) {
        this.finder = finder;
        this.session = session;
        this.message = message;
    }

    @Override
    public final void run() {
        finder.onPhaseFinished(session, true, message);
    }
}
