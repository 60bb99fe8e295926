package unnamed;

/**
 * Exposes the androidx Lifecycle of the implementing object (a LifecycleOwner).
 */
public interface HasLifecycle extends androidx.lifecycle.LifecycleOwner {
    androidx.lifecycle.Lifecycle getLifecycle();
}
