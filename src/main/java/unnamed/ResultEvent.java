package unnamed;

/**
 * A result delivered to a result callback.
 */
public interface ResultEvent {
}
