package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's own pending result (the play-services one keeps these members private): a is the lock,
 * b counts down once the result e is set, d holds a transform to run on it, g is set once the
 * result has been taken.
 */
public abstract class BasePendingResult {
    /** Whether results made on this thread deliver their callbacks synchronously; false unless set. */
    public static final ThreadLocal j = ThreadLocal.withInitial(() -> Boolean.FALSE);
    public final Object a = new Object();
    public final CountDownLatch b = new CountDownLatch(1);
    public final AtomicReference d = new AtomicReference();
    public ResultPayload e;
    public boolean g;

    public abstract ResultPayload createFailedResult(Status status);

    /** Sets the failed result for status unless a result is already set. */
    public final void c(Status status) {
        synchronized (a) {
            if (!d()) {
                setResult(createFailedResult(status));
            }
        }
    }

    /** Whether the result is set. */
    public final boolean d() {
        return b.getCount() == 0;
    }

    public final void setResult(ResultPayload result) {
        synchronized (a) {
            if (d()) {
                throw new IllegalStateException("Results have already been set");
            }
            e = result;
            b.countDown();
        }
    }
}
