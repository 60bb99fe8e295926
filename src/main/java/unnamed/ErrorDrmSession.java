/*
 * b91 implementation that only carries a DrmSessionException. getError returns that exception and
 * h returns 1. i returns C.UUID_NIL, k and n return false, and o returns null. The dispatcher
 * methods l and m do nothing.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import java.util.UUID;

public final class ErrorDrmSession implements b91 {
    /**
     * Set once by the constructor and returned unchanged from getError.
     */
    public final DrmSession.DrmSessionException error;

    public ErrorDrmSession(DrmSession.DrmSessionException error) {
        this.error = error;
    }

    @Override
    public final DrmSession.DrmSessionException getError() {
        return this.error;
    }

    @Override
    public final int h() {
        return 1;
    }

    @Override
    public final UUID i() {
        return C.UUID_NIL;
    }

    @Override
    public final boolean k() {
        return false;
    }

    @Override
    public final void l(DrmSessionEventListener.EventDispatcher eventDispatcher) {
    }

    @Override
    public final void m(DrmSessionEventListener.EventDispatcher eventDispatcher) {
    }

    @Override
    public final boolean n(String s) {
        return false;
    }

    @Override
    public final CryptoConfig o() {
        return null;
    }
}
