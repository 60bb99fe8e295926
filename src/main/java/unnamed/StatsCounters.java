/*
 * Three int counters starting at zero, held on a PacketHeader built with 1.
 */
package unnamed;

public final class StatsCounters extends PacketHeader {
   public int pendingCount = 0;
   public int errorCount = 0;
   public int retryCount = 0;

   public StatsCounters() {
      super(1);
   }
}
