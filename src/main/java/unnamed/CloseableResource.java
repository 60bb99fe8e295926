package unnamed;

/**
 * A resource whose close() throws no checked exception.
 */
public interface CloseableResource extends AutoCloseable {

    @Override
    void close();
}
