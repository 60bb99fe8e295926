package unnamed;

/**
 * The target side of an {@link ItemPair}.
 */
public interface TargetItem {
}
