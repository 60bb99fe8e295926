package unnamed;

/** The client of a connected API, as a ConnectionListener holds it. */
public interface ApiClient extends ClientAccessor {
}
