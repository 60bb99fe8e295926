package unnamed;

/**
 * The parts of a media session that its command tasks reach: the session it belongs to, the
 * connected controllers, the side for platform controllers and the platform session.
 */
public class SessionComponents {
    public final SessionOwner owner;
    public final ConnectedControllers controllerManager = new ConnectedControllers();
    public final LegacyStub legacyStub = new LegacyStub();
    public CompatSessionHolder sessionHolder;
    public ComponentHolder holder;

    public SessionComponents(SessionOwner owner) {
        this.owner = owner;
    }
}
