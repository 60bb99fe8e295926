package unnamed;

/**
 * Marker type with no members, implemented by {@link BaseSupportHolder}.
 */
public interface SupportContract {
}
