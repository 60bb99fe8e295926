/*
 * Presents key bytes with an AlgorithmIdentifier as a java.security.PublicKey in X.509 format,
 * encoded through Checks.toSubjectPublicKeyInfo. equals runs Arrays.equals on copies of both byte
 * arrays, and hashCode hashes a copy of the whole array, so equal keys hash alike.
 */
package unnamed;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class PublicKeyWrapper implements PublicKey, Key {

    public transient KeyContainer keyParams;

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            boolean isPublicKeyWrapper = o instanceof PublicKeyWrapper;
            if (!isPublicKeyWrapper) {
                return false;
            } else {
                PublicKeyWrapper other = (PublicKeyWrapper) o;
                byte[] thisBytes = keyParams.keyBytes;
                byte[] localBytes = ViewDialogUtils.cloneBytes(thisBytes);
                byte[] otherBytes = other.keyParams.keyBytes;
                byte[] otherLocal = ViewDialogUtils.cloneBytes(otherBytes);
                boolean equal = Arrays.equals(localBytes, otherLocal);
                return equal;
            }
        }
    }

    /**
     * params must hold an AlgorithmIdentifier, whose algorithm is mapped through
     * AlgorithmNames.nameOf.
     */
    public String getAlgorithm() {
        AlgorithmIdentifier algorithm = (AlgorithmIdentifier) keyParams.params;
        String resultString = AlgorithmNames.nameOf(algorithm.getAlgorithm());
        return resultString;
    }

    /**
     * Returns null if encoding throws an IOException.
     */
    public byte[] getEncoded() {
        try {
            byte[] encoded = Checks.toSubjectPublicKeyInfo(keyParams).getEncoded();
            return encoded;
        } catch (IOException exception) {
        }
        return null;
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        byte[] keyBytes = keyParams.keyBytes;
        byte[] cloned = ViewDialogUtils.cloneBytes(keyBytes);
        int hash = ViewDialogUtils.hashBytes(cloned);
        return hash;
    }

}
