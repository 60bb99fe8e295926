package unnamed;

/** The result type of StubDecoderFactory's exchange (a DecoderOutput); that exchange never returns one. */
public final class ContextualExceptionBuilder extends DecoderOutput {
    public ContextualExceptionBuilder(Object state, Object handler) {
        super(state, handler);
    }
}
