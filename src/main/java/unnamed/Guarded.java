package unnamed;

/** A pooled object whose use after release is checked. */
public interface Guarded {
    RecycleGuard getStateVerifier();
}
