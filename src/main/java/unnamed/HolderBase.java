package unnamed;

/**
 * Holds two references given at construction; the no-argument form leaves both null.
 */
public abstract class HolderBase {
    public final Object first;
    public final Object second;

    protected HolderBase() {
        this(null, null);
    }

    protected HolderBase(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
