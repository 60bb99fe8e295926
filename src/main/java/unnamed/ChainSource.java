package unnamed;

/**
 * Gives the elements of a chain one at a time; pending holds the one last taken for a {@link ChainIterator}.
 */
public abstract class ChainSource {
    public ChainElement pending;

    /** The next element, or null at the end of the chain. */
    public abstract ChainElement advance();
}
