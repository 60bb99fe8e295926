package unnamed;

/**
 * The folds AppHelpers.foldCopies runs over two contexts when they are merged for a new or
 * resumed coroutine: 4 over the original context, 3 over the appended one. Each adds the element to
 * the accumulated context; no element of the app's contexts needs its own per-coroutine copy.
 */
public final class ContextFolds implements ValueVisitor {
    public final int kind;

    public ContextFolds(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object accumulated, Object element) {
        switch (kind) {
            case 3:
            case 4:
                return ((CoroutineContext) accumulated).plus((CoroutineContext) element);
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
