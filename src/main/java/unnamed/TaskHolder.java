package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A FutureBase completed by the code that holds it (set, setException), plus the helpers a
 * runnable uses to complete it with the outcome of another future.
 */
public abstract class TaskHolder extends FutureBase {
    /** The helper that updates the futures' fields. */
    public static final AtomicHelper atomicHelper = ATOMIC_HELPER;

    /** Completes future (its value already set), first interrupting its task when asked. */
    public static void complete(TaskHolder future, boolean callInterruptTask) {
        FutureBase.complete(future, callInterruptTask);
    }

    /**
     * The state a future completed with, as it is stored in value: the state of a FutureBase, the
     * result of another finished Future (NULL for null, a Failure or a TaskResult cancellation), or
     * source itself when it already is such a state.
     */
    public static Object resolveValue(Object source) {
        if (source instanceof FutureBase) {
            return ((FutureBase) source).value;
        }
        if (source instanceof Future) {
            Future future = (Future) source;
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        Object result = future.get();
                        return result == null ? NULL : result;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            } catch (ExecutionException e) {
                return new Failure(e.getCause());
            } catch (CancellationException e) {
                return new TaskResult(e, false);
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return source;
    }
}
