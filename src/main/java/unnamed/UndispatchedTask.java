package unnamed;

/**
 * The completion of a block run in place on the caller's dispatcher but in another context; the
 * caller installs the context's thread state around the block.
 */
public final class UndispatchedTask extends ScopedTask {
    public UndispatchedTask(CoroutineContext context, SuspendContinuation uCont) {
        super(context, uCont);
    }
}
