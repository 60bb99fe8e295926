package unnamed;

/** A controller callback in the session's own process: it takes player states unbundled (StateBinder). */
public interface LegacyClientCallback extends ClientCallback {
}
