package unnamed;

/**
 * Supplies tasks; {@link AbstractTask} is its base for implementations.
 */
public interface TaskSource {
}
