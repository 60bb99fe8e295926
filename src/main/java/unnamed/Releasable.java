package unnamed;

/** Holds resources until released. */
public interface Releasable {
    void release();
}
