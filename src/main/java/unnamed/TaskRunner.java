package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs a media session service's work on one thread: posted to handler, or through executor (the same thread). */
public class TaskRunner {
    public final Handler handler;
    public final Executor executor;
    /** The connection plans' source when this runner races connection attempts (FastFallbackConnector). */
    public CloudSourceManager backend;

    public TaskRunner(Handler handler) {
        this.handler = handler;
        this.executor = handler::post;
    }

    /** A new queue of tasks run on this runner's thread. */
    public TaskQueue newQueue() {
        return new TaskQueue(this);
    }
}
