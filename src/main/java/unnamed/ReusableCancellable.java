package unnamed;

/** A cancellable continuation kept in an intercepted continuation's reusable slot. */
public interface ReusableCancellable {
    /** Stops listening for the parent job's cancellation. */
    void detachChild();
}
