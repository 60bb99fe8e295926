package unnamed;

/** Fails the use of a pooled object once it has been released. */
public final class RecycleGuard {
    public volatile boolean recycled;

    public void check() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
