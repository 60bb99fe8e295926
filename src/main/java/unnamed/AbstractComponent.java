package unnamed;

/**
 * Base of {@link ConstantsBase}; it holds no state of its own.
 */
public abstract class AbstractComponent {
}
