package unnamed;

import java.util.concurrent.Callable;

/** Hands one result to a ResultHandler when called; its value or exception becomes a Result2. */
public final class HandlerCall implements Callable {
    public final Result2 result;
    public final ResultHandler handler;

    public HandlerCall(Result2 result, ResultHandler handler) {
        this.result = result;
        this.handler = handler;
    }

    @Override
    public Object call() throws Exception {
        return handler.handle(result);
    }
}
