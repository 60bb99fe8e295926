/*
 * A future completed by completeWith or cancel rather than by running a task. Blocking getters
 * share one lazily created VariantDispatcher whose Semaphore gets flooded with permits on
 * completion. While waiting, each getter runs tasks posted to its own thread's ThreadRunnableQueue
 * and marks that queue's pendingTask so releaseWaiters can wake it. A single listener is delivered
 * outside the monitor through notifyListener, which drains a DialogBuilder in a loop so chained
 * completions do not deepen the stack.
 */
package unnamed;

import java.util.Collection;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Future that can be completed by code instead of by a Callable. */
public class SettableFuture2 extends BaseExtractorFactory implements Future {
    public Object result;
    /**
     * When non-null, get throws ExecutionException wrapping it; cancel stores a
     * CancellationException here.
     */
    public Exception failure;
    /**
     * One slot: a later setListener replaces an earlier entry that is still pending.
     */
    public ListenerEntry listener;
    public VariantDispatcher waiters;

    /** Cancels the future if it has not already completed. */
    @Override
    public final boolean cancel() {
        // The base class decides whether cancelling is allowed; on refusal nothing here changes.
        if (!super.cancel()) return false;
        ListenerEntry event;
        synchronized (this) {
            failure = new CancellationException();
            releaseWaiters();
            event = listener;
            listener = null;
        }
        // Runs outside the monitor so the listener may call back into this future.
        notifyListener(null, event);
        return true;
    }

    /** Delivers the result to the registered listener, using the caller queue when possible. */
    public final void notifyListener(DialogBuilder queue, ListenerEntry event) {
        if (event != null) {
            boolean ownsQueue = false;
            // Without a caller queue, this call owns a fresh one and drains it below; with a
            // caller queue, the entry is only parked there for the caller's own loop to run.
            if (queue == null) {
                queue = new DialogBuilder();
                ownsQueue = true;
            }
            queue.listener = event;
            queue.failure = failure;
            queue.result = result;
            if (ownsQueue) {
                do {
                    event = (ListenerEntry)queue.listener;
                    if (event != null) {
                        Exception f = (Exception)queue.failure;
                        Object r = queue.result;
                        // Slots are cleared before onCompleted so it can park a follow-up entry in
                        // the same queue, which the next pass runs; the loop ends once a pass
                        // finds no entry.
                        queue.listener = null;
                        queue.failure = null;
                        queue.result = null;
                        event.onCompleted(f, r, queue);
                    } else {
                        return;
                    }
                } while (true);
            }
        }
    }

    /** Wakes blocked getters and worker threads waiting on this future. */
    public final void releaseWaiters() {
        VariantDispatcher dispatcher = waiters;
        if (dispatcher != null) {
            // Enough permits for every getter that captured this dispatcher to take one.
            ((Semaphore)dispatcher.target).release(Integer.MAX_VALUE);
            // Getters also park on their thread's own waker semaphore, so each queue whose
            // pendingTask is this dispatcher gets one permit.
            WeakHashMap<Thread, ThreadRunnableQueue> queues = ThreadRunnableQueue.threadQueues;
            synchronized (queues) {
                for (ThreadRunnableQueue waiting : queues.values()) {
                    if (waiting.pendingTask == dispatcher) {
                        waiting.semaphore.release();
                    }
                }
            }
            // Later getters see the future as done and return directly, so the dispatcher is
            // dropped.
            waiters = null;
        }
    }

    public final void addListener(ErrorCallback2 callback) {
        // With no caller queue, an already finished future runs the callback at once on this
        // thread.
        setListener(null, new ListenerAdapter(21, callback));
    }

    /** Waits until this future completes or the caller-provided timeout expires. */
    @Override
    public final Object get(long timeout, TimeUnit unit)
        throws InterruptedException, ExecutionException, TimeoutException {
        VariantDispatcher dispatcher;
        synchronized (this) {
            if (!isCancelled() && !this.done) {
                dispatcher = waiters;
                if (dispatcher == null) {
                    dispatcher = new VariantDispatcher(1, false);
                    dispatcher.target = new Semaphore(0);
                    waiters = dispatcher;
                }
            } else {
                if (failure != null) throw new ExecutionException(failure);
                return result;
            }
        }
        Semaphore semaphore = (Semaphore)dispatcher.target;
        long millis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        ThreadRunnableQueue queue = ThreadRunnableQueue.forThread(Thread.currentThread());
        // The previous marker is restored in finally, so a get nested inside a task run below
        // leaves the outer wait intact.
        VariantDispatcher previous = queue.pendingTask;
        queue.pendingTask = dispatcher;
        Semaphore waker = queue.semaphore;
        try {
            if (semaphore.tryAcquire()) {
                if (failure != null) throw new ExecutionException(failure);
                return result;
            }
            long start = System.currentTimeMillis();
            while (true) {
                // Work posted to this thread keeps running while it waits, possibly the very work
                // that completes this future.
                Runnable task = queue.remove();
                if (task != null) {
                    task.run();
                } else {
                    // Takes every wake permit already piled up, or waits for one: with 3 pending
                    // it takes 3 at once, with none it blocks for 1 up to millis.
                    if (waker.tryAcquire(Math.max(1, waker.availablePermits()), millis, TimeUnit.MILLISECONDS)) {
                        if (semaphore.tryAcquire()) {
                            break;
                        }
                        // A wake without completion, such as a new task, loops again only while
                        // the elapsed time is under the whole millis budget.
                        if (System.currentTimeMillis() - start < millis) {
                            continue;
                        }
                    }
                    throw new TimeoutException();
                }
            }
        } finally {
            queue.pendingTask = previous;
        }
        if (failure != null) throw new ExecutionException(failure);
        return result;
    }

    /** Registers a listener, completing it now when the future is already finished. */
    public final void setListener(DialogBuilder queue, ListenerEntry event) {
        ListenerEntry ready;
        synchronized (this) {
            listener = event;
            // Not yet finished: the entry stays for completeWith or cancel to deliver; otherwise
            // it is taken back and delivered now.
            if (!this.done && !isCancelled()) return;
            ready = listener;
            listener = null;
        }
        notifyListener(queue, ready);
    }

    /** Completes with the given failure and result; returns false when already completed. */
    public final boolean completeWith(Exception error, Object value, DialogBuilder dispatcher) {
        ListenerEntry event;
        synchronized (this) {
            // markComplete lets only the first completion through; a second call returns false and
            // keeps the first result.
            if (!markComplete()) return false;
            result = value;
            failure = error;
            // Result and failure are set before getters are woken, so they read the final values.
            releaseWaiters();
            event = listener;
            listener = null;
        }
        notifyListener(dispatcher, event);
        return true;
    }

    /** Waits until this future has an accepted result or exception. */
    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        VariantDispatcher dispatcher;
        synchronized (this) {
            if (!isCancelled() && !this.done) {
                dispatcher = waiters;
                if (dispatcher == null) {
                    dispatcher = new VariantDispatcher(1, false);
                    dispatcher.target = new Semaphore(0);
                    waiters = dispatcher;
                }
            } else {
                if (failure != null) throw new ExecutionException(failure);
                return result;
            }
        }
        Semaphore semaphore = (Semaphore)dispatcher.target;
        ThreadRunnableQueue queue = ThreadRunnableQueue.forThread(Thread.currentThread());
        VariantDispatcher previous = queue.pendingTask;
        queue.pendingTask = dispatcher;
        Semaphore waker = queue.semaphore;
        try {
            if (!semaphore.tryAcquire()) {
                while (true) {
                    Runnable task = queue.remove();
                    if (task != null) {
                        task.run();
                    } else {
                        waker.acquire(Math.max(1, waker.availablePermits()));
                        if (semaphore.tryAcquire()) break;
                    }
                }
            }
        } finally {
            queue.pendingTask = previous;
        }
        if (failure != null) throw new ExecutionException(failure);
        return result;
    }
}
