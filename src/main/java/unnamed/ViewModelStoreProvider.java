package unnamed;

/**
 * An interface that provides access to the {@link androidx.lifecycle.ViewModelStore}.
 */
public interface ViewModelStoreProvider {
    /**
     * Returns owned {@link androidx.lifecycle.ViewModelStore}
     * @return a {@code androidx.lifecycle.ViewModelStore}
     */
    androidx.lifecycle.ViewModelStore getViewModelStore();
}
