package unnamed;

/** The callback a compat session starts with: it handles no command. */
public final class DefaultSessionCallback extends MediaSessionCallback {
}
