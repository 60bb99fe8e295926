/*
 * Holds one process-wide network-type state and tells registered listeners when it changes.
 * getInstance lazily creates the single instance, whose constructor queues an Initializer task on
 * a background executor. report re-reads the network type and passes it through setState. The
 * state and notified flags are guarded by lock. listeners is a copy-on-write list of weak callback
 * holders, each notified on its own executor.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class SafeRegistry {
    public static SafeRegistry instance = null;
    public final Executor executor;
    public boolean notified;
    public final CopyOnWriteArrayList listeners;
    public final Object lock;
    public int state;
    public final Context context;

    public SafeRegistry(Context context) {
        this.executor = AtomicHelper.backgroundExecutor();
        this.listeners = new CopyOnWriteArrayList();
        this.lock = new Object();
        this.state = 0;
        this.context = context;
        this.executor.execute(new Initializer(this, context, 7));
    }

    /**
     * Only the first caller's context is kept; the contexts of later calls are ignored.
     */
    public static synchronized SafeRegistry getInstance(Context context) {
        SafeRegistry safeRegistry;
        synchronized (SafeRegistry.class) {
            safeRegistry = instance;
            if (safeRegistry == null) {
                safeRegistry = new SafeRegistry(context);
                instance = safeRegistry;
            }
        }
        return safeRegistry;
    }

    /**
     * Reads the network type again now, without waiting for the next connectivity broadcast, and
     * sets it as the state.
     */
    public final void report() {
        setState(Initializer.networkType(this.context));
    }

    public final int getState() {
        int current;
        synchronized (this.lock) {
            current = this.state;
        }
        return current;
    }

    public final void setState(int newState) {
        // Drop listeners whose callbacks have been collected
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            WeakCallbackHolder weakCallbackHolder = (WeakCallbackHolder) it.next();
            if (weakCallbackHolder.callbackRef.get() == null) {
                // Removing during iteration does not throw, because the CopyOnWriteArrayList
                // iterator walks a snapshot.
                this.listeners.remove(weakCallbackHolder);
            }
        }
        Iterator it2;
        synchronized (this.lock) {
            // The first call always notifies, even when newState equals the initial 0; after that,
            // an unchanged value is skipped.
            if (this.notified && this.state == newState) {
                return;
            }
            this.notified = true;
            this.state = newState;
            // The snapshot is taken under the lock, but the executor calls below run after it is
            // released.
            it2 = this.listeners.iterator();
        }
        while (it2.hasNext()) {
            WeakCallbackHolder weakCallbackHolder2 = (WeakCallbackHolder) it2.next();
            weakCallbackHolder2.executor.execute(new DpadDownAction(4, weakCallbackHolder2));
        }
    }
}
