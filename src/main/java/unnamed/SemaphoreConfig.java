/*
 * Semaphore constants: the spin-cycle limit and segment size come from the named system properties
 * through AtomicHelper.systemProp, and four ErrorSymbol markers name the permit, taken, broken and
 * cancelled states.
 */
package unnamed;

public abstract class SemaphoreConfig {
   public static final int SEGMENT_SIZE;
   public static final int MAX_SPIN_CYCLES;
   public static final ErrorSymbol PERMIT;
   public static final ErrorSymbol TAKEN;
   public static final ErrorSymbol BROKEN;
   public static final ErrorSymbol CANCELLED;

   static {
      MAX_SPIN_CYCLES = AtomicHelper.systemProp(100, "kotlinx.coroutines.semaphore.maxSpinCycles", 12);
      PERMIT = new ErrorSymbol(19, "PERMIT");
      TAKEN = new ErrorSymbol(19, "TAKEN");
      BROKEN = new ErrorSymbol(19, "BROKEN");
      CANCELLED = new ErrorSymbol(19, "CANCELLED");
      SEGMENT_SIZE = AtomicHelper.systemProp(16, "kotlinx.coroutines.semaphore.segmentSize", 12);
   }
}
