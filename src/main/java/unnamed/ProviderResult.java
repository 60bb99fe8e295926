package unnamed;

/** What a BaseProvider resolves to. */
public interface ProviderResult {
}
