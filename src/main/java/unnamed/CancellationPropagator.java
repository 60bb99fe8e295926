/*
 * Job node that, when its job fails, cancels a waiting continuation with the job's cancellation
 * exception. For a reusable continuation it first races on the dispatched continuation's
 * reusable-state slot with compare-and-swap. If the slot holds the claimed marker, the exception
 * is stored there and the method returns without cancelling. If the slot already holds a
 * Throwable, the method also returns. Any other state is swapped to null, after which the
 * continuation is cancelled directly.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import sun.misc.Unsafe;

public final class CancellationPropagator extends AbstractJobNode {

  public final ReusableContinuation delegate;

  public CancellationPropagator(ReusableContinuation delegate) {
    super();

    this.delegate = delegate;
  }

  @Override
  public final boolean isCancelling() {
    return true;
  }

  @Override
  public final void handleFailure(Throwable cause) {
    CancellationException exception = getJob().getCancellationException();

    ReusableContinuation delegate = this.delegate;
    if (delegate.isReusable()) {
      // A reusable continuation either hands the cancellation to its claimed dispatched state
      // or clears that state before being cancelled directly.
      InterceptedContinuation node = (InterceptedContinuation) delegate.dispatched;
      long offset = InterceptedContinuation.REUSABLE_OFFSET;
      retry:
      while (true) {
        Object state = UnsafeHolder.UNSAFE.getObjectVolatile(node, offset);
        ErrorSymbol v = DisplayUtils.REUSABLE_CLAIMED;
        if (NameUtils.areEqual(state, v)) {
          Unsafe u;
          do {
            u = UnsafeHolder.UNSAFE;
            if (u.compareAndSwapObject(node, InterceptedContinuation.REUSABLE_OFFSET, v, exception)) {
              return;
            }
          } while (u.getObjectVolatile(node, offset) == v);
          continue;
        }
        // Some exception is already stored in the slot, so the method returns without cancelling a
        // second time.
        if (state instanceof Throwable) {
          return;
        }
        Unsafe u;
        do {
          u = UnsafeHolder.UNSAFE;
          if (u.compareAndSwapObject(node, InterceptedContinuation.REUSABLE_OFFSET, state, null)) {
            break retry;
          }
        } while (u.getObjectVolatile(node, offset) == state);
      }
    }
    delegate.cancel(exception);
    // Only a non-reusable continuation is detached from its parent after being cancelled.
    if (!delegate.isReusable()) {
      delegate.detachChild();
    }
  }
}
