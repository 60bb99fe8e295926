package unnamed;

/**
 * A Runnable shared by several owners; kind selects what it does with target:
 * 3 makes the TV screen the listener of its status bar (target is the TelevisionMainFragment).
 */
public final class Callable2 implements Runnable {
    public final int kind;
    public final Object target;

    public Callable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                TelevisionMainFragment fragment = (TelevisionMainFragment) target;
                fragment.searchStateFragment.listener = fragment;
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
