package unnamed;

/**
 * Callback that does nothing, for places where one is required.
 */
public final class NoOpConsumer implements Callback {
    // Ignores the delivered value.
    @Override
    public final void invoke(final Object it) {
    }
}
