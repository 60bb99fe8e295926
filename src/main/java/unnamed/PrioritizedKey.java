package unnamed;

/** A key with a priority; a zip task reads the key as the name charset and the priority as its buffer size. */
public final class PrioritizedKey {
    public final Object key;
    public final int priority;

    public PrioritizedKey(Object key, int priority) {
        this.key = key;
        this.priority = priority;
    }
}
