/*
 * Shared singleton that wraps a new Handler on the given looper and callback in a
 * MessageDispatcher2.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {

    public static final HandlerFactory INSTANCE = new HandlerFactory();

    public final MessageDispatcher2 createHandler(Looper looper, Handler.Callback callback) {
        return new MessageDispatcher2(new Handler(looper, callback));
    }
}
