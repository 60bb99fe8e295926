package unnamed;

/** The key a BaseProvider is registered under. */
public interface ProviderKey {
}
