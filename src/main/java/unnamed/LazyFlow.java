package unnamed;

/** A flow made from the block that produces its values. */
public final class LazyFlow {
    public final Runnable block;

    public LazyFlow(Runnable block) {
        this.block = block;
    }
}
