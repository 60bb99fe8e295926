package unnamed;

/**
 * One step of a future's transform chain; kind picks what the step does with the value.
 * 11: the wrapped converter ({@link BodyConverter}) turns the loaded body into the result.
 */
public final class FunctionAdapter {
    public final int kind;
    public final Object target;

    public FunctionAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object apply(Object value) {
        switch (kind) {
            case 11:
                return ((BodyConverter) target).parseString(value);
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
