package unnamed;

/**
 * The session a set of session components belongs to, with the view it shows.
 */
public class SessionOwner {
    public final SessionView view;
    /** Posts the session's periodic position updates; a controller may change their delay. */
    public SessionScheduler scheduler;

    public SessionOwner(SessionView view) {
        this.view = view;
    }
}
