/*
 * Continuation base that takes its context from the completion it wraps and caches one intercepted
 * form of itself. intercepted wraps it once in the context's interceptor, or keeps itself when
 * none is present; releaseIntercepted undoes that, detaching a wrapper's reusable cancellable,
 * then stores a completed marker.
 */
package unnamed;

import java.util.Objects;

import sun.misc.Unsafe;

public abstract class ContinuationImpl extends BaseContinuation {
   private transient SuspendContinuation intercepted;
   private final CoroutineContext _context;

   public ContinuationImpl(SuspendContinuation completion) {
      super(completion);
      CoroutineContext context;
      if (completion != null) {
         if((context = completion.getContext()) != null) {
            this._context = context;
            return;
         }
      }

      // A null completion leaves the context null, and getContext then throws
      // NullPointerException.
      context = null;
      this._context = context;
   }

   @Override
   public CoroutineContext getContext() {
      CoroutineContext context = this._context;
      Objects.requireNonNull(context);
      return context;
   }

   public final SuspendContinuation intercepted() {
      SuspendContinuation current = this.intercepted;
      // After release the field holds the completed marker, so this returns the marker instead of
      // wrapping again.
      if(current == null) {
         InterceptorL interceptor = (InterceptorL)this.getContext().get(NoOpMediaDrm.INSTANCE);
         SuspendContinuation wrapped = this;
         if (interceptor != null) {
            wrapped = new InterceptedContinuation(interceptor, this);
         }

         this.intercepted = wrapped;
         current = wrapped;
      }

      return current;
   }

   @Override
   public final void releaseIntercepted() {
      SuspendContinuation current = this.intercepted;
      if (current != null && current != this) {
         ContextElement element = this.getContext().get(NoOpMediaDrm.INSTANCE);
         Objects.requireNonNull(element);
         InterceptedContinuation dispatched = (InterceptedContinuation) current;
         Unsafe unsafe;
         long offset;
         // wait until no other thread holds the reusable slot
         do {
            unsafe = UnsafeHolder.UNSAFE;
            offset = InterceptedContinuation.REUSABLE_OFFSET;
         } while (unsafe.getObjectVolatile(dispatched, offset) == DispatchSymbols.REUSABLE_CLAIMED);
         // Read again after the wait; only a ReusableCancellable held in the slot is detached.
         Object reusable = unsafe.getObjectVolatile(dispatched, offset);
         ReusableCancellable cancellable;
         if (reusable instanceof ReusableCancellable) {
            cancellable = (ReusableCancellable) reusable;
         } else {
            cancellable = null;
         }
         if (cancellable != null) {
            cancellable.detachChild();
         }
      }

      // Set even when nothing was wrapped.
      this.intercepted = CompletedMarker.INSTANCE;
   }
}
