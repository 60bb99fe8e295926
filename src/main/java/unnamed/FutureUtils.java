package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** Future helpers that hand back the app's Result3 type. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** Runs function on input's value once it is ready; the result completes with its output. */
    public static Result3 transform(ListenableFuture input, AsyncFunction function) {
        return new Forwarding(Constants.transform(input, function));
    }

    private static final class Forwarding extends ForwardingListenableFuture.SimpleForwardingListenableFuture implements Result3 {
        Forwarding(ListenableFuture delegate) {
            super(delegate);
        }
    }
}
