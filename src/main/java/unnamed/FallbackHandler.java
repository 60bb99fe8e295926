package unnamed;

/** Runs action when a back event has no callback. */
public final class FallbackHandler {
    public final Runnable action;

    public FallbackHandler(Runnable action) {
        this.action = action;
    }
}
