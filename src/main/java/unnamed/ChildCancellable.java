package unnamed;

/** A child's handle on its parent job: told when the child is cancelled, and disposed when done. */
public interface ChildCancellable {
    /** Returns true when the parent handles the child's cancellation cause. */
    boolean childCancelled(Throwable cause);

    void dispose();
}
