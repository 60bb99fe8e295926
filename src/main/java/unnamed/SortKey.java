package unnamed;

/**
 * A key that orders itself against other keys; {@link FirstElementComparator} orders lists by their first one.
 */
public interface SortKey extends Comparable {
}
