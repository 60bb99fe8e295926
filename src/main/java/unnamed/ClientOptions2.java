package unnamed;

/** The settings an API client is made with. */
public interface ClientOptions2 {
}
