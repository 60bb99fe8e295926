package unnamed;

/** What a {@link DecoderFactory} makes for one data object: a decoder bound to that data. */
public interface StreamDecoder {
}
