package unnamed;

import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.UUID;

/**
 * A DRM session as the players use it: its state (h, 1 for the error state) and error, the scheme
 * (i), whether clear samples may play before keys arrive (k), references taken and dropped with an
 * event dispatcher (l, m), whether a decoder must be secure (n) and the crypto config (o).
 */
public interface b91 {
    DrmSession.DrmSessionException getError();

    int h();

    UUID i();

    boolean k();

    void l(DrmSessionEventListener.EventDispatcher eventDispatcher);

    void m(DrmSessionEventListener.EventDispatcher eventDispatcher);

    boolean n(String mimeType);

    CryptoConfig o();
}
