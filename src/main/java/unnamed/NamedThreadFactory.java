package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the threads of one executor. With a name, each thread is called name-N (N from 1);
 * with only a kind, threads get the platform's default names.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final String name;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.kind = -1;
        this.name = name;
    }

    public NamedThreadFactory(int kind) {
        this.kind = kind;
        this.name = null;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        if (name != null) {
            thread.setName(name + "-" + count.incrementAndGet());
        }
        return thread;
    }
}
