package unnamed;

/** Told when an API client fails to connect. */
public interface ConnectionFailureListener {
}
