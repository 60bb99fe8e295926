package unnamed;

/**
 * A mapping to an index; Integer.MIN_VALUE marks one whose index is not set (see {@link UnsetIndexPredicate}).
 */
public final class IndexMapping {
    public int index = Integer.MIN_VALUE;
}
