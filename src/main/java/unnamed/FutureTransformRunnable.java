package unnamed;

/**
 * Completion listener of a source future; kind 4 completes result with the source's failure, or
 * with its value passed through transform (a failure of the transform fails result).
 */
public final class FutureTransformRunnable extends ListenerEntry {
    public final SettableFuture2 result;
    public final FunctionAdapter transform;
    public final int kind;

    public FutureTransformRunnable(SettableFuture2 result, FunctionAdapter transform, int kind) {
        super(null, null);
        this.result = result;
        this.transform = transform;
        this.kind = kind;
    }

    @Override
    public void onCompleted(Exception failure, Object value, DialogBuilder queue) {
        if (failure != null) {
            result.completeWith(failure, null, queue);
            return;
        }
        Object converted;
        try {
            converted = transform.apply(value);
        } catch (Exception e) {
            result.completeWith(e, null, queue);
            return;
        }
        result.completeWith(null, converted, queue);
    }
}
