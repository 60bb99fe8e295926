package unnamed;

/**
 * The session a set of session components belongs to, with the view it shows.
 */
public class SessionOwner {
    public final SessionView view;

    public SessionOwner(SessionView view) {
        this.view = view;
    }
}
