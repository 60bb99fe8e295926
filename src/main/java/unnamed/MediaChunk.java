package unnamed;

/**
 * Walks the chunks that can follow the current one, one step at a time.
 */
public interface MediaChunk {
    /** Moves to the next chunk; false when there is none. */
    boolean next();
}
