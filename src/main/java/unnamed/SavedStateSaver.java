/*
 * Bundle provider that merges previously restored state with live saved-state entries. getBundle
 * copies pendingState, then adds each entry of the lazily created OrderedCache under its key,
 * using that entry's own getBundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

public final class SavedStateSaver implements BundleProvider {
    public final StateRegistryOwner registry;
    public final LazyValue savedStateStore;

    public boolean restored;
    public Bundle pendingState;

    public SavedStateSaver(
            final StateRegistryOwner registry,
            final ViewModelStoreProvider viewModelStoreOwner
    ) {
        super();
        final StateRegistryOwner reg = registry;
        this.registry = reg;
        // LazyValue defers building the state holder from the view-model owner until getBundle
        // first needs it.
        this.savedStateStore = new LazyValue(new StateHolderInitializer(viewModelStoreOwner));
    }

    @Override
    public final Bundle getBundle() {
        final Bundle result = new Bundle();
        final Bundle s = this.pendingState;
        if (s != null) {
            // Copied first, so a live entry under the same key overwrites the older pending value.
            result.putAll(s);
        }
        final Iterator iterator = ((OrderedCache) savedStateStore.getValue()).entries.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final String key = (String) entry.getKey();
            result.putBundle(key, ((StateEntry) entry.getValue()).getBundle());
        }

        // restored is cleared on every save.
        this.restored = false;
        return result;
    }
}
