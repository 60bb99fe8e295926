/*
 * Exposes the key material held in a KeyHolder2 as a Java PublicKey with X.509 encoding. Equality
 * and hashing both use copies of the holder's raw key bytes, so two instances are equal whenever
 * those bytes match, whatever their params.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey2 implements PublicKey, Key {

    /**
     * Transient, so default Java serialization does not write the holder.
     */
    public transient KeyHolder2 keyHolder;

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof X509PublicKey2)) {
            return false;
        }
        X509PublicKey2 other = (X509PublicKey2) o;
        return Arrays.equals(
                ViewDialogUtils.cloneBytes(this.keyHolder.keyBytes),
                ViewDialogUtils.cloneBytes(other.keyHolder.keyBytes));
    }

    @Override
    public final String getAlgorithm() {
        return AlgorithmNames.nameOf(((KeySpecInfo) this.keyHolder.params).name);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return AppUtils2.toSubjectPublicKeyInfo(this.keyHolder).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null instead of an exception.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        return ViewDialogUtils.hashBytes(ViewDialogUtils.cloneBytes(this.keyHolder.keyBytes));
    }
}
