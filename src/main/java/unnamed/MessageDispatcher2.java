/*
 * Wraps an Android Handler and pairs each obtained Message with a MessageHolder. Holders come from
 * a static pool shared by every dispatcher, or are created new when the pool is empty. The
 * remaining methods send, post or remove work on the same handler.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class MessageDispatcher2 {
    public static final ArrayList messagePool = new ArrayList<>(50);
    public final Handler handler;
    public static MessageHolder obtainHolder() {
        ArrayList pool = messagePool;
        synchronized (pool) {
            // The last holder is taken so that ArrayList removal shifts nothing. The pool's
            // monitor guards access because all instances share the list.
            return pool.isEmpty() ? new MessageHolder() : (MessageHolder) pool.remove(pool.size() - 1);
        }
    }

    public MessageDispatcher2(Handler handler) {
        this.handler = handler;
    }

    public final MessageHolder obtainMessage(int event) {
        MessageHolder obtainHolder = obtainHolder();
        obtainHolder.message = this.handler.obtainMessage(event);
        return obtainHolder;
    }

    public final MessageHolder obtainMessageWithArg(int event, Object obj) {
        MessageHolder obtainHolder = obtainHolder();
        obtainHolder.message = this.handler.obtainMessage(event, obj);
        return obtainHolder;
    }

    public final void sendEmpty(int event) {
        this.handler.sendEmptyMessage(event);
    }

    public final void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    public final void removeMessages(int event) {
        // Event 0 fails checkState before any removal. removeAll instead clears every callback and
        // message by passing a null token.
        AppUtils2.checkState(event != 0);
        this.handler.removeMessages(event);
    }

    public final void removeAll() {
        this.handler.removeCallbacksAndMessages(null);
    }
}
