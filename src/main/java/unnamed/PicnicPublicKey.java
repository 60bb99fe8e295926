/*
 * Public key whose identity is the raw byte array inside keyHolder: equality and hashing both work
 * on copies of those bytes, and the encoded form is produced on each call by
 * AppUtils2.toSubjectPublicKeyInfo and reported as X.509.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

/**
 * Container for a PICNIC public key.
 */
public final class PicnicPublicKey implements PublicKey, Key {
    /**
     * Transient, so default Java serialization skips it; every method below dereferences it, so it
     * must be set before any of them is called.
     */
    public transient WrappedKeyBytes keyHolder;


    public final String getAlgorithm() {
        return "Picnic";
    }

    public final byte[] getEncoded() {
        try {
            return AppUtils2.toSubjectPublicKeyInfo(this.keyHolder).getEncoded();
        } catch (IOException e) {
            // An IOException during encoding is not propagated; callers get null instead.
            return null;
        }
    }

    public final String getFormat() {
        return "X.509";
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PicnicPublicKey) {
            PicnicPublicKey other = (PicnicPublicKey)o;

            // Only the key bytes count, so two instances with equal bytes are equal and, through
            // hashCode below, hash alike.
            return Arrays.equals(ViewDialogUtils.cloneBytes(this.keyHolder.keyBytes), ViewDialogUtils.cloneBytes(other.keyHolder.keyBytes));
        }

        return false;
    }

    public final int hashCode() {
        return ViewDialogUtils.hashBytes(ViewDialogUtils.cloneBytes(this.keyHolder.keyBytes));
    }
}
