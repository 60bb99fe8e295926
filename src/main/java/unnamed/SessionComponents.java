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
    /** The session implementation; a released one takes no more commands. */
    public MediaSessionImpl sessionImpl;
    /** The platform-compatible session, as platform controllers see it. */
    public LegacySession sessionCompat;
    /** The session implementation whose player the platform controllers' requests go to. */
    public CallbackDispatcher dispatcher;
    /** The platform controllers, with the commands each was granted. */
    public final ActionHolder connectedControllersManager = new ActionHolder();

    public SessionComponents(SessionOwner owner) {
        this.owner = owner;
    }

    /** The connected controller behind a platform controller, or null when it has not connected. */
    public ControllerInfo tryGetController(RemoteUserInfo remoteUserInfo) {
        return this.connectedControllersManager.getController(remoteUserInfo);
    }
}
