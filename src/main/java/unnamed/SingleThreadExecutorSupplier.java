package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SingleThreadExecutorSupplier implements Supplier {

    /**
     * Every call makes a new single-thread executor. Listening executors are returned as is, and
     * scheduled ones keep scheduling through Guava's scheduled listening decorator.
     */
    @Override
    public Object get() {
        ExecutorService workExecutor = Executors.newSingleThreadExecutor();
        ListeningExecutorService wrapped;
        if (workExecutor instanceof ListeningExecutorService) {
            wrapped = (ListeningExecutorService) workExecutor;
        } else {
            if (workExecutor instanceof ScheduledExecutorService) {
                wrapped = MoreExecutors.listeningDecorator((ScheduledExecutorService) workExecutor);
            } else {
                wrapped = MoreExecutors.listeningDecorator(workExecutor);
            }
        }
        return wrapped;
    }

}
