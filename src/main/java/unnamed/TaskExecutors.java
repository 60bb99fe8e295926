/*
 * Provides one shared fixed-size thread pool and an atomic counter, both created once when the
 * class loads.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskExecutors {

  public static final ThreadPoolExecutor executor;

  public static final AtomicInteger counter;

  static {
    counter = new AtomicInteger();
    // The processor count is clamped to 2..4, so one core gives 2 threads and eight cores give 4.
    final int poolSize = Math
      .max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
    // Holds at most 32 waiting tasks. When every thread is busy and the queue is full, AbortPolicy
    // makes execute throw RejectedExecutionException.
    final ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(0x20);
    final NamedThreadFactory threadFactory = new NamedThreadFactory(
      1);
    final ThreadPoolExecutor.AbortPolicy handler = new ThreadPoolExecutor.AbortPolicy();
    final ThreadPoolExecutor pool = new ThreadPoolExecutor(
      poolSize,
      poolSize,
      30,
      TimeUnit.SECONDS,
      workQueue,
      threadFactory,
      handler);
    // Core threads exit after 30 idle seconds, so an idle pool keeps no threads alive.
    pool.allowCoreThreadTimeOut(true);
    executor = pool;
  }
}
