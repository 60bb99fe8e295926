package unnamed;

/** Ends one phase of a search with a reason: kind 2 the WS-Discovery phase, else the NSD phase. */
public final class SessionMessageTask implements Runnable {
    public final SmbServerFinder finder;
    public final SearchSession session;
    public final String message;
    public final int kind;

    public SessionMessageTask(SmbServerFinder finder, SearchSession session, String message, int kind) {
        this.finder = finder;
        this.session = session;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        finder.onPhaseFinished(session, kind != 2, message);
    }
}
