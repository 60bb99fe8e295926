package unnamed;

/** A media session's implementation as its queued tasks see it: they are dropped once it is released. */
public interface MediaSessionImpl {
    boolean isReleased();
}
