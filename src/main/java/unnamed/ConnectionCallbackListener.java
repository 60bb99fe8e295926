package unnamed;

/** Told when an API client connects or its connection is suspended. */
public interface ConnectionCallbackListener {
}
