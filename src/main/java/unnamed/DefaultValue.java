package unnamed;

/**
 * The value a supplier hands out when nothing else was configured.
 */
public final class DefaultValue {
}
