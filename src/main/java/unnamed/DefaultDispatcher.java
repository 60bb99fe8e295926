/*
 * Shared coroutine dispatcher singleton. It passes every dispatched runnable to a single
 * TaskScheduler, which is built at class load from SchedulerConfig's core and max pool sizes, idle
 * keep-alive and name.
 */
package unnamed;

public final class DefaultDispatcher extends BaseDispatcher
{
    public static final DefaultDispatcher DEFAULT;
    public TaskScheduler scheduler;
    
    static {
        final int corePoolSize = SchedulerConfig.corePoolSize;
        final int maxPoolSize = SchedulerConfig.maxPoolSize;
        final long idleWorkerKeepAlive = SchedulerConfig.idleWorkerKeepAlive;
        final String schedulerName = SchedulerConfig.schedulerName;
        final DefaultDispatcher dispatcher = new DefaultDispatcher();
        dispatcher.scheduler = new TaskScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAlive, schedulerName);
        DEFAULT = dispatcher;
    }
    
    @Override
    public final void close() {
        // The shared instance can't be closed, so every call to close throws.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }
    
    @Override
    public final void dispatch(final CoroutineContext context, final Runnable runnable) {
        // The context argument is ignored, and the false flag is passed to schedule unchanged.
        this.scheduler.schedule(runnable, false);
    }
    
    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
