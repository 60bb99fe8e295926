package unnamed;

/** The options a BaseProvider was made with. */
public interface ProviderOptions {
}
