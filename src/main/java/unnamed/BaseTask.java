package unnamed;

/**
 * A named background task of a cleanup queue: runOnce does one pass and returns the nanoseconds until the next
 * one, or -1 when it need not run again.
 */
public abstract class BaseTask {
    public final String name;

    protected BaseTask() {
        this(null);
    }

    protected BaseTask(String name) {
        this.name = name;
    }

    public abstract long runOnce();
}
