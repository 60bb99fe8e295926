/*
 * Keeps one runnable queue per thread. forThread looks the thread up in a shared WeakHashMap and,
 * on first request, registers a new queue with a zero-permit semaphore. add and both remove
 * methods lock the queue itself.
 */
package unnamed;

import java.util.LinkedList;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;

public final class ThreadRunnableQueue extends LinkedList {
    /**
     * Weak keys let an entry drop once its thread is no longer reachable; every access in
     * forThread locks the map.
     */
    public static final WeakHashMap threadQueues = new WeakHashMap();
    public Semaphore semaphore;
    public VariantDispatcher pendingTask;

    // One queue per thread, created on first request.
    public static ThreadRunnableQueue forThread(Thread thread) {
        WeakHashMap weakHashMap = threadQueues;
        synchronized (weakHashMap) {
            ThreadRunnableQueue threadRunnableQueue = (ThreadRunnableQueue) weakHashMap.get(thread);
            if (threadRunnableQueue != null) {
                return threadRunnableQueue;
            }
            ThreadRunnableQueue newQueue = new ThreadRunnableQueue();
            // Starts with zero permits, so an acquire blocks until some release.
            newQueue.semaphore = new Semaphore(0);
            weakHashMap.put(thread, newQueue);
            return newQueue;
        }
    }

    @Override
    public final boolean add(Object obj) {
        Runnable runnable = (Runnable) obj;
        synchronized (this) {
            return super.add(runnable);
        }
    }

    @Override
    public final Runnable remove() {
        synchronized (this) {
            if (!isEmpty()) {
                return (Runnable) super.remove();
            }
            return null;
        }
    }

    @Override
    public final boolean remove(Object obj) {
        boolean remove;
        synchronized (this) {
            remove = super.remove(obj);
        }
        return remove;
    }

}
