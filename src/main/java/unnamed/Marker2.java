package unnamed;

/**
 * Marker type with no members, implemented by {@link EmptyImpl}.
 */
public interface Marker2 {
}
