package unnamed;

/**
 * Told when a preview session has finished loading its content.
 */
public interface SessionListener {

    void onSession(BaseMediaSession session);
}
