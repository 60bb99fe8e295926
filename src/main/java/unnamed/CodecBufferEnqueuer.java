package unnamed;

import android.media.MediaCodec;

import androidx.media3.common.util.ConditionVariable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Queues input buffers to a MediaCodec from a handler thread (WorkerHandler kind 1 does the queue calls). The first
 * failure of a queue call is kept in pendingException; conditionVariable opens when the handler has drained its
 * earlier messages. Used QueueParams go back to the shared paramsPool.
 */
public final class CodecBufferEnqueuer {
    /** Secure queueing below API 31 goes through this one lock for all enqueuers. */
    public static final Object cryptoLock = new Object();
    public static final ArrayDeque paramsPool = new ArrayDeque();

    public final MediaCodec codec;
    public final AtomicReference pendingException = new AtomicReference();
    public final ConditionVariable conditionVariable = new ConditionVariable();

    public CodecBufferEnqueuer(MediaCodec codec) {
        this.codec = codec;
    }
}
