/*
 * Plain mutable holder pairing a Handler with a PairConsumer listener.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;
    public PairConsumer listener;
}
