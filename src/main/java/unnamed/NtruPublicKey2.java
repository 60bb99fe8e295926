/*
 * Presents NTRU key parameters as a java.security PublicKey, reporting the algorithm as NTRU and
 * the format as X.509, encoding through Checks.toSubjectPublicKeyInfo, and basing equality and
 * hashing on the key bytes.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class NtruPublicKey2 implements PublicKey, Key {
    /**
     * Transient, so default Java serialization leaves it out; every method here except
     * getAlgorithm and getFormat dereferences it.
     */
    public transient KeyedCipher keyParameters;

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NtruPublicKey2)) {
            return false;
        }
        if (Arrays.equals(ViewDialogUtils.cloneBytes(this.keyParameters.key), ViewDialogUtils.cloneBytes(((NtruPublicKey2) obj).keyParameters.key))) {
            return true;
        }
        return false;
    }

    @Override // java.security.Key
    public final String getAlgorithm() {
        return "NTRU";
    }

    @Override // java.security.Key
    public final byte[] getEncoded() {
        try {
            return Checks.toSubjectPublicKeyInfo(this.keyParameters).getEncoded();
        } catch (IOException unused) {
            return null;
        }
    }

    @Override // java.security.Key
    public final String getFormat() {
        return "X.509";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same bytes that equals compares, so equal keys hash alike.
        return ViewDialogUtils.hashBytes(ViewDialogUtils.cloneBytes(this.keyParameters.key));
    }
}
