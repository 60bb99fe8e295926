package unnamed;

/**
 * A step posted to a media session's handler. Kind 5 (the only one posted) tells the session's
 * host that its notification must be built again.
 */
public final class ComponentTask implements Runnable {
    public final int kind;
    public final Object target;

    public ComponentTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((SessionComponents) target).owner.view.refreshControllers();
    }
}
