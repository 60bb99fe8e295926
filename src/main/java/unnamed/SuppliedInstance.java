package unnamed;

/**
 * The instance an {@link InstanceSupplier} hands out on every call.
 */
public interface SuppliedInstance {
}
