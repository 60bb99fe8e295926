package unnamed;

import java.util.concurrent.ThreadFactory;

/** Thread factory; kind 0 makes the low-priority daemon thread that loads the FFmpeg view's subtitle files. */
public final class ExecutorThreadFactory2 implements ThreadFactory {
    public final int kind;

    public ExecutorThreadFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "fileone-avi-subtitle");
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
