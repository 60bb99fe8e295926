package unnamed;

/** A held media source: its current timeline and the object that identifies it. */
public interface SessionSource {
    Timeline getMediaSource();

    Object getLock();
}
