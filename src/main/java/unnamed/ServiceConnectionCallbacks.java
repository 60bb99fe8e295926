package unnamed;

/** Listens to both a service client's connection and its failures. */
public interface ServiceConnectionCallbacks extends ConnectionCallbackListener, ConnectionFailureListener {
}
