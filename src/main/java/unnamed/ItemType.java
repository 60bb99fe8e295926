package unnamed;

/**
 * The kind of item an {@link ItemRegistry} creates under a key.
 */
public interface ItemType {
}
