package unnamed;

/** A suspending block with a receiver: create builds its first step, completing into completion. */
public interface SuspendBlock {
    SuspendContinuation create(Object receiver, SuspendContinuation completion);
}
