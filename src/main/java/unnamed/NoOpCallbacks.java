package unnamed;

/**
 * Listener that ignores every callback; openChannel still returns a new DefaultResult.
 */
public final class NoOpCallbacks implements Listener {
    @Override
    public final void reset() {
    }

    @Override
    public final Result openChannel(int id, int flags) {
        return new DefaultResult();
    }

    @Override
    public final void submit(Event event) {
    }
}
