package unnamed;

/** A load whose resources are released by clear(). */
public interface Request2 {
    void clear();
}
