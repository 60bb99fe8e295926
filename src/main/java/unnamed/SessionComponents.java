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

    /** The playback state and the timeline the platform session last published. */
    public final PlaybackStateSlot stateHolder = new PlaybackStateSlot();
    public final TimelineHolder timelineHolder = new TimelineHolder();

    public SessionComponents(SessionOwner owner) {
        this.owner = owner;
    }

    /** The connected controller behind a platform controller, or null when it has not connected. */
    public ControllerInfo tryGetController(RemoteUserInfo remoteUserInfo) {
        return this.connectedControllersManager.getController(remoteUserInfo);
    }

    /**
     * The player's state as the platform session shows it: PlaybackState's STATE_* from the player's
     * state (playing only while it plays), its position, and the speed it plays at (0 when paused).
     */
    public PlaybackStateHolder createState(IntTarget player) {
        int state;
        switch (player.getPlaybackState()) {
            case 2:
                state = android.media.session.PlaybackState.STATE_BUFFERING;
                break;
            case 3:
                state = player.getPlayWhenReady() ? android.media.session.PlaybackState.STATE_PLAYING
                        : android.media.session.PlaybackState.STATE_PAUSED;
                break;
            case 4:
                state = android.media.session.PlaybackState.STATE_STOPPED;
                break;
            default:
                state = player.getPlayerError() != null ? android.media.session.PlaybackState.STATE_ERROR
                        : android.media.session.PlaybackState.STATE_NONE;
                break;
        }
        float speed = player.isPlaying() ? player.getPlaybackParameters().speed : 0f;
        return new PlaybackStateHolder(state, player.currentPosition(), player.currentPosition(), speed, 0L,
                null, android.os.SystemClock.elapsedRealtime(), null, player.currentIndex(), null);
    }
}
