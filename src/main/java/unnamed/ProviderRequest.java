package unnamed;

/** A request a BaseProvider resolves. */
public interface ProviderRequest {
}
