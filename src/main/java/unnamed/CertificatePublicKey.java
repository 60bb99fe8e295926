/*
 * Presents the holder's key as a java.security PublicKey. The algorithm name comes from the
 * holder's parameter set, the encoding is an X.509 SubjectPublicKeyInfo, and equality and hashing
 * use only the raw key bytes. certHolder must be set before any method other than getFormat is
 * called.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class CertificatePublicKey implements PublicKey, Key {
    public transient ByteArrayKey3 certHolder;

    @Override
    public final String getAlgorithm() {
        return AlgorithmNames.getName(((HaetaeParameters) this.certHolder.params).name);
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            // An IOException while building the encoding returns null instead of throwing.
            return Checks.toSubjectPublicKeyInfo(this.certHolder).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) { return true; }
        if (o instanceof CertificatePublicKey) {
            final CertificatePublicKey o2 = (CertificatePublicKey) o;
            // Compares copies of the key bytes by content, so two wrappers over equal bytes are
            // equal even if their parameter sets differ; hashCode uses the same bytes to stay
            // consistent with this.
            return Arrays.equals(ViewDialogUtils.cloneBytes(this.certHolder.keyBytes), ViewDialogUtils.cloneBytes(o2.certHolder.keyBytes));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ViewDialogUtils.hashBytes(ViewDialogUtils.cloneBytes(this.certHolder.keyBytes));
    }
}
