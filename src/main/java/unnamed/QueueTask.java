package unnamed;

/** A named task run on a TaskQueue: runTask returns the delay in nanoseconds to run it again, or -1. */
public abstract class QueueTask {
    public final String name;

    public QueueTask(String name) {
        this.name = name;
    }

    public abstract long runTask();

    @Override
    public String toString() {
        return name;
    }
}
