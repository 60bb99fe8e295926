package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Maps the result of a wrapped image loader for the WebDavRepository that wraps it. The loaded
 * bitmap is handed on as it came.
 */
public final class ResultMapper implements AsyncFunction {
    public final WebDavRepository owner;

    public ResultMapper(WebDavRepository owner) {
        this.owner = owner;
    }

    @Override
    public ListenableFuture apply(Object input) {
        return Futures.immediateFuture(input);
    }
}
