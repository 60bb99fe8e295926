package unnamed;

/**
 * Exposes the androidx Lifecycle of the implementing object.
 */
public interface HasLifecycle {
    androidx.lifecycle.Lifecycle getLifecycle();
}
