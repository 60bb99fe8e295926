package unnamed;

/** A session as a media session service keys it: the session implementation it stands for. */
public final class ControllerKey {
    public final CallbackDispatcher session;

    public ControllerKey(CallbackDispatcher session) {
        this.session = session;
    }
}
