package unnamed;

/**
 * One entry of the saved-state store ({@link OrderedCache}).
 */
public interface StateEntry {
}
