package unnamed;

import android.media.MediaCodec;

/** The arguments of one queued input buffer (pooled in CodecBufferEnqueuer.paramsPool). */
public final class QueueParams {
    public int index;
    public int size;
    public long presentationTimeUs;
    public int flags;
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
}
