package unnamed;

import android.media.MediaCodec;

/** The encryption data of one codec input buffer, held as the platform's {@link MediaCodec.CryptoInfo}. */
public final class CodecInputBuffer {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
}
