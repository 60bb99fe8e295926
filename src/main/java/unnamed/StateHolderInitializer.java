package unnamed;

import androidx.lifecycle.ViewModelProvider;

/**
 * Gives the saved-state store ({@link OrderedCache}) kept in the owner's ViewModelStore, made there if absent.
 */
public final class StateHolderInitializer implements Supplier2 {
    public final ViewModelStoreProvider owner;

    public StateHolderInitializer(ViewModelStoreProvider owner) {
        this.owner = owner;
    }

    @Override
    public Object get() {
        return new ViewModelProvider(owner.getViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(OrderedCache.class);
    }
}
