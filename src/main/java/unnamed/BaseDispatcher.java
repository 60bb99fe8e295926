package unnamed;

import java.io.Closeable;

/** A dispatcher as a context element under the interceptor key; every resumption is dispatched. */
public abstract class BaseDispatcher extends AbstractContextElement implements InterceptorL, Closeable {
    public BaseDispatcher() {
        super(NoOpMediaDrm.INSTANCE);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return true;
    }
}
