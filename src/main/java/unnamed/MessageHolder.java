package unnamed;

import android.os.Message;

/**
 * A pooled wrapper of one handler Message (see MessageDispatcher2.obtainHolder): sending it
 * returns the wrapper to the pool. Also carries the playback error handed to an event that
 * reports one.
 */
public final class MessageHolder implements Message2 {
    public Message message;
    public androidx.media3.common.PlaybackException error;

    /** Sends the message to its handler and returns this holder to the pool. */
    public final void sendToTarget() {
        Message toSend = this.message;
        toSend.getClass();
        toSend.sendToTarget();
        recycle();
    }

    /** Clears the holder and puts it back in the shared pool. */
    public final void recycle() {
        this.message = null;
        this.error = null;
        java.util.ArrayList pool = MessageDispatcher2.messagePool;
        synchronized (pool) {
            if (pool.size() < 50) {
                pool.add(this);
            }
        }
    }
}
