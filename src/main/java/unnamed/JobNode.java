package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A job: its state is MiscUtils.TRUE_STATE or FALSE_STATE while new (active or not), one of its
 * AbstractJobNodes, or its final result. Its link to a parent job is a JobState at {@link #offset}.
 */
public abstract class JobNode {
    /** Offset of the state field. */
    public static final long e;
    /** Offset of the parent link field. */
    public static final long offset;

    static {
        try {
            e = UnsafeHolder.UNSAFE.objectFieldOffset(JobNode.class.getDeclaredField("state"));
            offset = UnsafeHolder.UNSAFE.objectFieldOffset(JobNode.class.getDeclaredField("parentHandle"));
        } catch (NoSuchFieldException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public volatile Object state;
    public volatile JobState parentHandle;

    public JobNode(boolean active) {
        this.state = active ? MiscUtils.TRUE_STATE : MiscUtils.FALSE_STATE;
    }

    public final Object v() {
        return state;
    }

    public final void attachParent(JobState parent) {
        this.parentHandle = parent;
    }

    /** True if this job handles the failures of its children itself. */
    public abstract boolean isTerminal();

    /** True if the job completes as soon as it is cancelled. */
    public abstract boolean isEndOfChain();

    /** The exception a cancelled child sees: the failure the job ended with, else a new one. */
    public final CancellationException getCancellationException() {
        Object current = state;
        if (current instanceof BooleanHolder || current instanceof JobHandle) {
            throw new IllegalStateException("Job is still active: " + this);
        }
        if (current instanceof CancellationException) {
            return (CancellationException) current;
        }
        CancellationException exception = new CancellationException(getClass().getSimpleName() + (current instanceof Throwable ? " was cancelled" : " has completed normally"));
        if (current instanceof Throwable) {
            exception.initCause((Throwable) current);
        }
        return exception;
    }
}
