package unnamed;

/**
 * The data asks for a compression method the decoder does not have.
 */
public final class UnsupportedMethodException extends BaseError {
}
