/*
 * Single shared CloseableResource whose close method has no effect.
 */
package unnamed;

public enum NoOpCloseable implements CloseableResource {
    INSTANCE;

    @Override
    public final void close() {
        // nothing to do
    }
}
