package unnamed;

/**
 * The configuration a {@link WrapperBase} is built with.
 */
public interface WrapperConfig {
}
