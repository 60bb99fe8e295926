package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs a media session service's work on one thread: posted to handler, or through executor (the same thread). */
public class TaskRunner {
    public final Handler handler;
    public final Executor executor;

    public TaskRunner(Handler handler) {
        this.handler = handler;
        this.executor = handler::post;
    }
}
