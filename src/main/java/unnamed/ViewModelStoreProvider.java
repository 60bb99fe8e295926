package unnamed;

/**
 * An interface that provides access to the {@link ViewModelContainer}.
 */
public interface ViewModelStoreProvider {
    /**
     * Returns owned {@link ViewModelContainer}
     * @return a {@code ViewModelContainer}
     */
    ViewModelContainer getViewModelStore();
}
