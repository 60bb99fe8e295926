package unnamed;

/** The options an ExchangeChannel exchange runs with. */
public interface DecoderOptions {
}
