package unnamed;

/**
 * Implements ResponseWriter and adds no members of its own.
 */
public final class EmptyResponse implements ResponseWriter {
}
