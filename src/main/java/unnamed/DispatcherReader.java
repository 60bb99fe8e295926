package unnamed;

/** Parser of a tag's values over a decoder. */
public final class DispatcherReader extends StreamHandler {
    public DispatcherReader(Dispatcher2 decoder, int kind) {
        super(kind, decoder);
    }
}
