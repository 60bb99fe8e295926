package unnamed;

/** The options a ConnectionFactory2 client is made with. */
public interface ServiceOptions extends ApiOptions {
}
