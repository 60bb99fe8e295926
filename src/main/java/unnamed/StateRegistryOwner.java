package unnamed;

/**
 * The saved-state registry a {@link SavedStateSaver} provides its bundle to.
 */
public interface StateRegistryOwner {
}
