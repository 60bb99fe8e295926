/*
 * Turns a Status completion into a success or failure callback. On success it takes the pending
 * result exactly once, marking it consumed under the result's lock, and then reports success. Any
 * non-success status is wrapped as an exception and passed to onFailure.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class PendingResultCallback2 implements ResultCallback3 {
    public final BasePendingResult pendingResult;
    public final Callback4 callback;

    public PendingResultCallback2(BasePendingResult pendingResult, Callback4 callback, CallbackAdapter callbackAdapter) {
        this.pendingResult = pendingResult;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Status status) {
        if (status.isSuccess()) {
            BasePendingResult pendingResult = this.pendingResult;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            MediaUtil.checkConditionWarn("Result has already been consumed.", !pendingResult.g);
            try {
                // A zero wait checks readiness without blocking; if the latch is still closed, the
                // result is set to a timeout status instead.
                if (!(pendingResult.b.await(0L, timeUnit))) {
                    pendingResult.c(Status.RESULT_TIMEOUT);
                }
            } catch (InterruptedException unused) {
                pendingResult.c(Status.RESULT_INTERRUPTED);
            }
            MediaUtil.checkConditionWarn("Result is not ready.", pendingResult.d());
            ResultPayload result;
            // The checks are repeated under the lock because the earlier ones ran without it, and
            // take-and-clear must be atomic with them.
            synchronized (pendingResult.a) {
                MediaUtil.checkConditionWarn("Result has already been consumed.", !pendingResult.g);
                MediaUtil.checkConditionWarn("Result is not ready.", pendingResult.d());
                result = pendingResult.e;
                pendingResult.e = null;
                pendingResult.g = true;
            }
            // Success is reported only when the atomic reference was already null; the swap also
            // clears it for later callers.
            if (pendingResult.d.getAndSet(null) == null) {
                MediaUtil.checkNotNull(result);
                // The callback receives null, not the consumed result; the result is only checked
                // for being non-null.
                this.callback.onSuccess(null);
                return;
            }
            TypeTagAdapter.failCast();
            return;
        }
        this.callback.onFailure(MediaUtil.createStatusException(status));
    }
}
