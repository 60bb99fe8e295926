package unnamed;

import java.util.Set;

/** A provider under a key, with its number, options and set; it resolves parts and requests. */
public abstract class BaseProvider {
    public final ProviderKey key;
    public final int number;
    public final ProviderOptions options;
    public final Set set;

    public BaseProvider(ProviderKey key, int number, ProviderOptions options, Set set) {
        this.key = key;
        this.number = number;
        this.options = options;
        this.set = set;
    }

    public abstract ProviderResult resolve(Dispatcher2 parts);

    public abstract ProviderResult resolveRequest(ProviderRequest request);
}
