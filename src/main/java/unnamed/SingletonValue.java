package unnamed;

/**
 * The value Holder shares as its single instance.
 */
public final class SingletonValue {
}
