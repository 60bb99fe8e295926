package unnamed;

/** Key of a value in a tracing context; two keys are the same only if they are the same object. */
public final class ContextKey implements io.opentelemetry.context.ContextKey {
    public final String name;
    public final int kind;

    public ContextKey(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return name;
    }
}
