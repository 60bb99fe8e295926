package unnamed;

/**
 * Holds the platform-compatible session a media session publishes.
 */
public class CompatSessionHolder {
    public final SessionCompatWrapper session;

    public CompatSessionHolder(SessionCompatWrapper session) {
        this.session = session;
    }
}
