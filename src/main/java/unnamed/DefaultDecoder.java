package unnamed;

/** What a DecoderFactory gives for data no registered factory takes: nothing to rewind or decode. */
public final class DefaultDecoder implements StreamDecoder {
}
