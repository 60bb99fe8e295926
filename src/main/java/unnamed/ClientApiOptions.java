package unnamed;

/** The options a ConnectionFactory client is made with. */
public interface ClientApiOptions extends ApiOptions {
}
