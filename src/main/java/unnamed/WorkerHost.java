package unnamed;

/** Owns a worker that sleeps until woken for more work (TaskRunnable4 kind 3). */
public final class WorkerHost {
    public interface Worker {
        void wake();
    }

    public final Worker worker;

    public WorkerHost(Worker worker) {
        this.worker = worker;
    }
}
