package unnamed;

/**
 * The future a completer ({@link CompleterGuard}) completes; delegate holds its state.
 */
public final class CompleterFuture {
    public final FutureBase delegate;

    public CompleterFuture(FutureBase delegate) {
        this.delegate = delegate;
    }
}
