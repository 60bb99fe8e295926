/*
 * Abstract node bound to a JobNode that detaches itself when notifyCompletion runs. If the job's
 * state is this very node, an Unsafe compare-and-swap replaces it with MiscUtils.TRUE_STATE. If
 * the state is a JobHandle with a parent, the node instead points its own next link at a
 * JobNodeHolder for its successor and asks that successor to finish the removal. Both paths retry
 * on contention by re-reading the field they swap.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Node in a job's list that unlinks itself from that job when disposed.
 */
public abstract class AbstractJobNode extends AbstractJob implements v71, JobHandle {
    /**
     * Job whose state or list holds this node; it must be assigned before getJob, toString or
     * notifyCompletion run.
     */
    public JobNode jobRef;

    @Override
    public final Notifier getParent() {
        return null;
    }

    @Override
    public final void notifyCompletion() {
        JobNode node = this.getJob();
        while (true) {
            Object nodeState = node.v();
            // When the state is a single node, only this node may clear it; any other node means
            // there is nothing to detach here.
            if (nodeState instanceof AbstractJobNode) {
                if (nodeState != this) {
                    return;
                }
                // Swap this node for the empty state; retry only while the state is still this node
                Unsafe unsafe;
                long stateOffset;
                do {
                    unsafe = UnsafeHolder.UNSAFE;
                    stateOffset = JobNode.e;
                    if (unsafe.compareAndSwapObject(node, stateOffset, nodeState, MiscUtils.TRUE_STATE)) {
                        return;
                    }
                } while (unsafe.getObjectVolatile(node, stateOffset) == nodeState);
            } else {
                // Any other state must be a JobHandle with a parent for list unlinking to apply; a
                // plain value or a parentless handle ends the work.
                if (!(nodeState instanceof JobHandle) || ((JobHandle)nodeState).getParent() == null) return;
                while (true) {
                    Object obj = this.nextNode();
                    // A JobNodeHolder successor marks this node as already removed, so there is
                    // nothing left to do.
                    if (obj instanceof JobNodeHolder) {
                        return;
                    }
                    if (obj == this) {
                        return;
                    }
                    AbstractJob list = (AbstractJob) obj;
                    Unsafe unsafe = UnsafeHolder.UNSAFE;
                    long removedOffset = AbstractJob.REMOVED_REF_OFFSET;
                    // The successor keeps its holder in the REMOVED_REF field, which is created
                    // only when that field is still null.
                    JobNodeHolder removed = (JobNodeHolder) unsafe.getObjectVolatile(list, removedOffset);
                    if (removed == null) {
                        removed = new JobNodeHolder(list);
                        unsafe.putObjectVolatile(list, removedOffset, removed);
                    }
                    long nextOffset;
                    do {
                        unsafe = UnsafeHolder.UNSAFE;
                        nextOffset = AbstractJob.NEXT_OFFSET;
                        // On success finishRemoval completes the unlink; if the link changed, the
                        // outer loop reads the new successor.
                        if (unsafe.compareAndSwapObject(this, nextOffset, obj, removed)) {
                            list.finishRemoval();
                            return;
                        }
                    } while (unsafe.getObjectVolatile(this, nextOffset) == obj);
                }
            }
        }
    }

    public abstract boolean isCancelling();

    public abstract void handleFailure(Throwable th);

    @Override
    public final boolean isActive() {
        return true;
    }

    public final JobNode getJob() {
        JobNode node = this.jobRef;
        if (node == null) {
            Check.uninitializedProperty("job");
            throw null;
        }
        return node;
    }

    @Override
    public final String toString() {
        StringBuilder str = new StringBuilder(this.getClass().getSimpleName());
        str.append('@');
        str.append(Identity.hexAddress(this));
        str.append("[job@");
        str.append(Identity.hexAddress(this.getJob()));
        str.append(']');
        return str.toString();
    }
}
