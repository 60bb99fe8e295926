package androidx.media3.decoder.ffmpeg;

import unnamed.ThumbnailLoader2;

/**
 * STAND-IN for the FFmpeg audio renderer of media3's decoder-ffmpeg extension (its Java side is built from
 * source together with the native FFmpeg library and is not served). It holds only the state that its
 * audio sink listener (unnamed.PackageCertVerifier) writes; no renderer is ever created here.
 */
public class b {
    /** The renderer's event dispatcher: the listener's handler and listener. */
    public ThumbnailLoader2 C;
    /** The sink reached the end of the stream. */
    public boolean Z;
    /** The sink finished playing out its data. */
    public boolean T;
    /** A position discontinuity may be reported. */
    public boolean a0;

    /** The sink was flushed: the end-of-stream flags start over. */
    public void O() {
        Z = false;
        T = false;
    }
}
