package unnamed;

/**
 * The object {@link ObjectSupplier} supplies, a fresh one per call.
 */
public class ReadableCollection {
}
