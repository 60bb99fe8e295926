package unnamed;

/**
 * Adds nothing to Codec; subclasses supply the whole implementation.
 */
public abstract class AbstractCodec implements Codec {
}
