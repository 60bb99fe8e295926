/*
 * Forwards every dispatch to the delegate's session executor as a DispatchTask and returns without
 * waiting for it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/** Hands each dispatch to the shared async executor. */
public final class AsyncHandler extends MapBase implements MessageHandler {
    public final MessageHandler delegate;
    public final ExecutorService executor;

    public AsyncHandler(MessageHandler delegate) {
        // The delegate must be a MapBase with an OtpSession, and the executor is read from its
        // properties once here.
        super(4, (OtpSession)((MapBase)delegate).session);
        this.delegate = delegate;
        this.executor = (ExecutorService)((TaggedValueHolder)((OtpSession)((MapBase)delegate).session).properties)
            .getProperty("bus.handlers.async-executor");
    }

    @Override
    public final void dispatch(Object target, Object message, ReplyHandler reply) {
        executor.execute(new DispatchTask(this, target, message, reply));
    }
}
