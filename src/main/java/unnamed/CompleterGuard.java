/*
 * Completes a CompleterFuture's delegate at most once with a Boolean. On finalization it fails a
 * delegate still pending so that it does not hang, and sets the TaskHolder to null if no value was
 * ever set.
 */
package unnamed;

public final class CompleterGuard {
    public Object tag;
    public CompleterFuture completer;
    public TaskHolder futureDelegate;
    public boolean completed;

    public final void set(Boolean value) {
        Object obj = value;
        this.completed = true;
        CompleterFuture completerFuture = this.completer;
        if (completerFuture != null) {
            FutureBase delegateFuture = completerFuture.delegate;
            // A null value is stored as FutureBase.NULL, because null in the delegate's value slot
            // means not yet completed.
            Object obj2 = value == null ? FutureBase.NULL : obj;
            // Only a winning compare-and-set completes the delegate and drops the references. If a
            // value had already landed, the fields stay.
            if (FutureBase.ATOMIC_HELPER.casValue(delegateFuture, null, obj2)) {
                FutureBase.complete(delegateFuture, false);
                this.tag = null;
                this.completer = null;
                this.futureDelegate = null;
            }
        }
    }

    @Override
    public final void finalize() {
        CompleterFuture completerFuture = this.completer;
        if (completerFuture != null) {
            FutureBase delegate = completerFuture.delegate;
            if (!delegate.isDone()) {
                delegate.setException(new LightweightException("The completer object was garbage collected - this future would otherwise never complete. The tag was: "
                        + this.tag));
            }
        }
        if (!this.completed) {
            TaskHolder settableFuture = this.futureDelegate;
            if (settableFuture != null) {
                settableFuture.set(null);
            }
        }
    }
}
