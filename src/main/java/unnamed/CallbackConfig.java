package unnamed;

/**
 * The callback a remote call is made for (RemoteCallAdapter): its target, whose id goes out first
 * with each call.
 */
public final class CallbackConfig {
    public Target target;

    /** The session-side object the calls are made for. */
    public static final class Target {
        public Object id;
    }
}
