package unnamed;

/** Told by the session wrapper when the controller's custom layout changed, so it starts over. */
public interface ConnectionLimiter {
    void reset();
}
