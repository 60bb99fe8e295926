/*
 * Gives subclasses a lock-free completion protocol. set, setException and cancel race through a
 * compare-and-set on value, and only the winner calls complete. complete takes the waiter stack,
 * unparks its threads, runs afterDone and then dispatches the listeners. get pushes a WaiterNode
 * and parks until value becomes non-null, then turns the stored object into a return value or
 * exception through getDoneValue. addListener pushes onto the listener stack while it is open and
 * otherwise executes the listener at once, so a listener added after completion still runs.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

/**
 * A future completed once by set, setException or cancel. The state is the value field: null while
 * pending, then the result (NULL for a null result), a Failure, or a TaskResult for a
 * cancellation. Waiting threads are kept in a stack of WaiterNodes and listeners in a stack of
 * ListenerNodes; both stacks are swapped out for their markers on completion. All field updates
 * go through ATOMIC_HELPER.
 */
public abstract class FutureBase implements Result3 {
    /** When set, each cancellation records its own CancellationException (shared results stay null). */
    public static final boolean noSharedResults =
            Boolean.parseBoolean(System.getProperty("guava.concurrent.generate_cancellation_cause", "false"));
    public static final AtomicHelper ATOMIC_HELPER = new SyncAtomicHelper();
    /** Stored as the value of a future whose result is null. */
    static final Object NULL = new Object();
    /** Below this a timed get spins instead of parking. */
    private static final long SPIN_THRESHOLD_NANOS = 1000L;

    /**
     * Moves from null to its final object exactly once, by casValue; isDone, isCancelled and
     * getFailure read it without locking, which is why it is volatile.
     */
    public volatile Object value;
    /**
     * Both stack heads follow the same push rule: link the new node to the observed head, CAS it
     * in, and reread the head and retry if another thread changed it first.
     */
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;

    /** The failure a future failed with. */
    static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /**
     * Unlinks every node whose thread is null, the caller's own included. pred tracks the last
     * live node. A dead head is popped with a CAS; if that CAS fails, the list changed underneath
     * and the scan restarts from the head.
     */
    private void removeWaiter(WaiterNode node) {
        // Clearing the thread first marks this node dead, so this scan and any concurrent scan
        // will drop it.
        ATOMIC_HELPER.setThread(node, null);
        restart:
        while (true) {
            WaiterNode pred = null;
            WaiterNode curr = waiters;
            // The stack was already swapped for SENTINEL by complete, so there is nothing left to
            // unlink.
            if (curr == WaiterNode.SENTINEL) {
                return;
            }
            while (curr != null) {
                WaiterNode succ = curr.next;
                if (curr.thread != null) {
                    pred = curr;
                } else if (pred != null) {
                    pred.next = succ;
                    // pred itself died while we linked past curr, so our write may have gone to an
                    // unlinked node; rescan from the head.
                    if (pred.thread == null) {
                        continue restart;
                    }
                } else if (!ATOMIC_HELPER.casWaiters(this, curr, succ)) {
                    continue restart;
                }
                curr = succ;
            }
            return;
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException, ExecutionException {
        long remaining = unit.toNanos(timeout);
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object v = value;
        if (v != null) {
            return getDoneValue(v);
        }
        // A non-positive timeout gives deadline 0 and leaves remaining at or below 0, so both the
        // park and spin phases are skipped and only the final value check runs before
        // TimeoutException.
        long deadline = remaining > 0 ? System.nanoTime() + remaining : 0;
        // Waits of at least 1000 ns park; shorter waits, and the tail left after parking,
        // busy-spin on value. For example, a 500 ns timeout never enqueues a node.
        if (remaining >= SPIN_THRESHOLD_NANOS) {
            WaiterNode oldHead = waiters;
            if (oldHead != WaiterNode.SENTINEL) {
                WaiterNode node = new WaiterNode();
                do {
                    ATOMIC_HELPER.setNext(node, oldHead);
                    if (ATOMIC_HELPER.casWaiters(this, oldHead, node)) {
                        while (true) {
                            // parkNanos may return early, from a spurious wakeup or an unpark in
                            // complete, so each wake rechecks interrupt, value and the remaining
                            // time.
                            LockSupport.parkNanos(this, Math.min(remaining, 2147483647999999999L));
                            if (Thread.interrupted()) {
                                removeWaiter(node);
                                throw new InterruptedException();
                            }
                            v = value;
                            if (v != null) {
                                return getDoneValue(v);
                            }
                            remaining = deadline - System.nanoTime();
                            // With under 1000 ns left, the node is removed and control falls
                            // through to the spin loop for the last stretch.
                            if (remaining < SPIN_THRESHOLD_NANOS) {
                                removeWaiter(node);
                                break;
                            }
                        }
                        break;
                    }
                    oldHead = waiters;
                } while (oldHead != WaiterNode.SENTINEL);
            }
            // Reached when the waiter stack had already been swapped for SENTINEL. complete only
            // runs after a successful casValue, so value is set and can be decoded directly.
            if (oldHead == WaiterNode.SENTINEL) {
                return getDoneValue(value);
            }
        }
        while (remaining > 0) {
            v = value;
            if (v != null) {
                return getDoneValue(v);
            }
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            remaining = deadline - System.nanoTime();
        }
        v = value;
        if (v != null) {
            return getDoneValue(v);
        }
        throw new TimeoutException("Waited " + timeout + " " + unit.toString().toLowerCase() + " for " + this);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Object v = value;
        if (v != null) {
            return getDoneValue(v);
        }
        // Uses the same push-and-park protocol as the timed get, but with no deadline. A failed
        // CAS rereads the head and retries until the node is pushed or the stack turns into
        // SENTINEL.
        WaiterNode oldHead = waiters;
        if (oldHead != WaiterNode.SENTINEL) {
            WaiterNode node = new WaiterNode();
            do {
                ATOMIC_HELPER.setNext(node, oldHead);
                if (ATOMIC_HELPER.casWaiters(this, oldHead, node)) {
                    while (true) {
                        LockSupport.park(this);
                        if (Thread.interrupted()) {
                            removeWaiter(node);
                            throw new InterruptedException();
                        }
                        v = value;
                        if (v != null) {
                            return getDoneValue(v);
                        }
                    }
                }
                oldHead = waiters;
            } while (oldHead != WaiterNode.SENTINEL);
        }
        // The stack was SENTINEL, so completion has happened and value is non-null here.
        return getDoneValue(value);
    }

    /**
     * Turns the stored state into the caller's outcome. A TaskResult becomes a
     * CancellationException whose cause is the TaskResult's error. A Failure becomes an
     * ExecutionException wrapping the original throwable. NULL maps back to null.
     */
    private static Object getDoneValue(Object v) throws ExecutionException {
        if (v instanceof TaskResult) {
            CancellationException exception = new CancellationException("Task was cancelled.");
            exception.initCause(((TaskResult) v).error);
            throw exception;
        }
        if (v instanceof Failure) {
            throw new ExecutionException(((Failure) v).exception);
        }
        return v == NULL ? null : v;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof TaskResult;
    }

    /** The failure this future failed with, or null when it is pending, succeeded or was cancelled. */
    public Throwable getFailure() {
        Object v = value;
        return v instanceof Failure ? ((Failure) v).exception : null;
    }

    public boolean cancel() {
        return cancel(false);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The early return skips allocating a cancellation for a finished future; the CAS below
        // still decides any race.
        if (value != null) {
            return false;
        }
        // With noSharedResults, each cancel allocates a TaskResult with a fresh
        // CancellationException whose stack trace points at this call. Otherwise one of two shared
        // instances is picked: SUCCESS when mayInterruptIfRunning is true, FAILURE when it is
        // false.
        Object cancellation = noSharedResults
                ? new TaskResult(new CancellationException("Future.cancel() was called."), mayInterruptIfRunning)
                : (mayInterruptIfRunning ? TaskResult.SUCCESS : TaskResult.FAILURE);
        if (!ATOMIC_HELPER.casValue(this, null, cancellation)) {
            return false;
        }
        // interruptTask runs only for the cancel that won the CAS, and before complete wakes
        // parked waiters or runs listeners.
        if (mayInterruptIfRunning) {
            interruptTask();
        }
        complete();
        return true;
    }

    /** Called by cancel(true) for the subclass to interrupt its running work. */
    protected void interruptTask() {
    }

    public boolean set(Object result) {
        // A null result is stored as NULL because null in value means pending; getDoneValue maps
        // it back, so get returns null.
        if (ATOMIC_HELPER.casValue(this, null, result == null ? NULL : result)) {
            complete();
            return true;
        }
        return false;
    }

    public boolean setException(Throwable throwable) {
        // A null throwable is rejected before the CAS, so the future stays pending.
        if (throwable == null) {
            throw new NullPointerException();
        }
        if (ATOMIC_HELPER.casValue(this, null, new Failure(throwable))) {
            complete();
            return true;
        }
        return false;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        if (listener == null || executor == null) {
            throw new NullPointerException();
        }
        // The isDone check skips the push when completion is already visible. The EMPTY check
        // catches a completion that happens during the retry loop. In both cases the listener is
        // executed directly below.
        if (!isDone()) {
            ListenerNode oldHead = listeners;
            if (oldHead != ListenerNode.EMPTY) {
                ListenerNode newNode = new ListenerNode(listener, executor);
                do {
                    newNode.next = oldHead;
                    if (ATOMIC_HELPER.casListeners(this, oldHead, newNode)) {
                        return;
                    }
                    oldHead = listeners;
                } while (oldHead != ListenerNode.EMPTY);
            }
        }
        executeListener(listener, executor);
    }

    /**
     * A RuntimeException thrown by the executor, such as a rejected submission, is logged and
     * swallowed, so the remaining listeners in complete still get dispatched.
     */
    private static void executeListener(Runnable runnable, Executor executor) {
        try {
            executor.execute(runnable);
        } catch (RuntimeException e) {
            Log2.error("RuntimeException while executing runnable " + runnable + " with executor " + executor);
        }
    }

    /** Wakes every waiting thread, then runs the listeners in the order they were added. */
    private void complete() {
        // Taking the whole stack in one swap means a thread arriving later sees the marker and
        // reads value instead of parking. Nulling w.thread before unparking lets removeWaiter
        // treat the node as dead.
        for (WaiterNode w = ATOMIC_HELPER.getAndSetWaiters(this); w != null; w = w.next) {
            Thread thread = w.thread;
            if (thread != null) {
                w.thread = null;
                LockSupport.unpark(thread);
            }
        }
        afterDone();
        ListenerNode head = ATOMIC_HELPER.getAndSetListeners(this);
        // The stack holds listeners newest first; reversing it in place restores the order they
        // were added. For example, adding A then B leaves B then A, and reversing gives A then B.
        ListenerNode reversed = null;
        while (head != null) {
            ListenerNode next = head.next;
            head.next = reversed;
            reversed = head;
            head = next;
        }
        for (ListenerNode l = reversed; l != null; l = l.next) {
            executeListener(l.task, l.executor);
        }
    }

    /** Completes future (its value already set), first interrupting its task when asked. */
    static void complete(FutureBase future, boolean callInterruptTask) {
        if (callInterruptTask) {
            future.interruptTask();
        }
        future.complete();
    }

    /** Called once when the future completes, before the listeners run. */
    protected void afterDone() {
    }

    @Override
    public String toString() {
        Object v = value;
        // Reads value once, so the reported status stays consistent even if the future completes
        // while the string is being built.
        String state = v == null ? "PENDING" : v instanceof TaskResult ? "CANCELLED"
                : v instanceof Failure ? "FAILURE, cause=[" + ((Failure) v).exception + "]" : "SUCCESS, result=[" + (v == NULL ? null : v) + "]";
        return super.toString() + "[status=" + state + "]";
    }
}
