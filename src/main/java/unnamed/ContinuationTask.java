/*
 * Queued task that fetches one cloud entry's content handle and posts it to the connector's result
 * deque only while that entry is still pending.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public final class ContinuationTask extends QueueTask {
   public final CloudEntry task;
   public final FastFallbackConnector channel;

   public ContinuationTask(String name, CloudEntry task, FastFallbackConnector channel) {
      super(name);
      this.task = task;
      this.channel = channel;
   }

   @Override
   public final long runTask() {
      try {
         CloudEntry task = this.task;
         ContentHandle outcome;
         try {
            outcome = task.getContentHandle();
         } catch (Throwable error) {
            // Any failure becomes a handle carrying the error, so a waiting consumer still
            // receives an outcome.
            outcome = new ContentHandle(task, null, error, 2);
         }
         FastFallbackConnector channel = this.channel;
         // only report the outcome while the attempt is still in flight
         if (((CopyOnWriteArrayList) channel.pendingConnections).contains(task)) {
            ((LinkedBlockingDeque) channel.connectResults).put(outcome);
         }
         // -1 means the task is not rescheduled
         return -1L;
      } catch (Throwable error) {
         // Checked exceptions such as the InterruptedException from put pass through undeclared.
         throw sneakyThrow(error);
      }
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
