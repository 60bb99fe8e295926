package unnamed;

/**
 * Runs after a sort order was picked; kind picks the target.
 * 8: FileContentFragment, lists its folder again in the new order.
 */
public final class SortCallback implements Runnable {
    public final int kind;
    public final Object target;

    public SortCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 8) {
            ((FileContentFragment) target).refreshList();
        }
    }
}
