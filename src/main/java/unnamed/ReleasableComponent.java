package unnamed;

/** A playback component that holds resources until released. */
public interface ReleasableComponent {
    void release();
}
