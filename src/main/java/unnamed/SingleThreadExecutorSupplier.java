package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SingleThreadExecutorSupplier implements Provider2 {

    /**
     * Every call makes a new single-thread executor. Listening executors are returned as is, and
     * scheduled ones keep scheduling through ScheduledListeningExecutor.
     */
    @Override
    public Object get() {
        ExecutorService workExecutor = Executors.newSingleThreadExecutor();
        ListeningExecutor wrapped;
        if (workExecutor instanceof ListeningExecutor) {
            wrapped = (ListeningExecutor) workExecutor;
        } else {
            if (workExecutor instanceof ScheduledExecutorService) {
                wrapped = new ScheduledListeningExecutor((ScheduledExecutorService) workExecutor);
            } else {
                wrapped = new ListeningExecutor(workExecutor);
            }
        }
        return wrapped;
    }

}
