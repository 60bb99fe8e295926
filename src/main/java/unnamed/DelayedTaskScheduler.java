/*
 * Runs keyed tasks on the main thread after a fixed delay, keeping at most one pending task per
 * key. schedule cancels any task already held under the same key before posting a new one, so
 * rescheduling pushes the run back. pendingTasks is guarded by its own lock, and Handler calls are
 * made outside that lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashMap;

public final class DelayedTaskScheduler
{
    public final Handler handler;
    public final HashMap pendingTasks;
    public final long delayMillis;

    public DelayedTaskScheduler()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        this.pendingTasks = new HashMap();
        this.handler = handler;
        // Always 3000 ms, and never below 1 ms.
        this.delayMillis = Math.max(1L, 3000L);
    }

    public final void cancel(Object obj)
    {
        if(obj != null)
        {
            Runnable runnable;
            synchronized(this.pendingTasks)
            {
                // Removing under the lock means two concurrent cancels cannot both obtain the same
                // runnable.
                runnable = (Runnable) this.pendingTasks.remove(obj);
            }
            if(runnable != null)
            {
                this.handler.removeCallbacks(runnable);
            }
        }
    }

    public final void cancelAll()
    {
        HashMap map;
        synchronized(this.pendingTasks)
        {
            // Takes a snapshot and clears the map under the lock, so removeCallbacks runs unlocked
            // on the copied values.
            map = new HashMap(this.pendingTasks);
            this.pendingTasks.clear();
        }

        for(Runnable runnable : (Collection<Runnable>) map.values())
        {
            this.handler.removeCallbacks(runnable);
        }
    }

    public final void schedule(Runnable runnable, String str)
    {
        // A null key schedules nothing.
        if(str != null)
        {
            // Drops any earlier task for this key, so only the newest one runs.
            cancel(str);
            KeyedRunnable task = new KeyedRunnable(this, str, runnable, 2);

            synchronized(this.pendingTasks)
            {
                this.pendingTasks.put(str, task);
            }

            this.handler.postDelayed(task, this.delayMillis);
        }
    }
}
