package unnamed;

/**
 * Kind 0 (the three-argument item form) delivers value at position to the owner's callback.
 * The other forms: a session task posted to the session's handler (KIND_SESSION) runs that task;
 * kind 7 hands a task from the background executor to the main thread; an async dispatch
 * (KIND_ASYNC) passes target, message and reply on to the async handler's delegate.
 */
public final class DispatchTask implements Runnable {
    public static final int KIND_SESSION = -1;
    public static final int KIND_ASYNC = -2;

    public final ItemDispatcher owner;
    public final int position;
    public final Object value;
    public int kind;
    public Object target;
    public Object message;
    public ReplyHandler reply;

    public DispatchTask(ItemDispatcher owner, int position, Object value) {
        this.owner = owner;
        this.position = position;
        this.value = value;
    }

    /** The controller stays with the task; only the task's own work is run. */
    public DispatchTask(CallbackDispatcher dispatcher, ControllerInfo controller, Runnable task) {
        this(null, 0, task);
        this.kind = KIND_SESSION;
        this.target = dispatcher;
        this.message = controller;
    }

    public DispatchTask(int kind, Runnable task) {
        this(null, 0, task);
        this.kind = kind;
    }

    public DispatchTask(AsyncHandler handler, Object target, Object message, ReplyHandler reply) {
        this(null, 0, handler);
        this.kind = KIND_ASYNC;
        this.target = target;
        this.message = message;
        this.reply = reply;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case KIND_SESSION:
                ((Runnable) this.value).run();
                return;
            case 7:
                BackgroundTasks.runOnMainThread((Runnable) this.value);
                return;
            case KIND_ASYNC:
                ((AsyncHandler) this.value).delegate.dispatch(this.target, this.message, this.reply);
                return;
            default:
                break;
        }
        int i = this.position;
        this.owner.callback.deliver(i, this.value);
    }
}
