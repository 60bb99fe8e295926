package unnamed;

/**
 * The decoder was used in a state that does not allow the call.
 */
public final class DecoderStateException extends BaseError {
}
