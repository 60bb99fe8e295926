package unnamed;

/**
 * The compressed data ended before the decoder was done.
 */
public final class TruncatedDataException extends BaseError {
}
