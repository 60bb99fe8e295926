/*
 * A public key whose identity is the concatenation of its key data's prefix and suffix bytes,
 * which both equals and hashCode use. getEncoded produces the key's X.509 SubjectPublicKeyInfo
 * encoding, and getAlgorithm maps the key spec's name through AlgorithmNames.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class X509PublicKey implements PublicKey, Key {
    public transient PublicKeyData keyParams;

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Two keys are equal when their prefix-plus-suffix byte arrays match, whatever the other
        // key data holds.
        if (object instanceof X509PublicKey) {
            X509PublicKey other = (X509PublicKey)object;
            PublicKeyData keyData = this.keyParams;
            byte[] byArray = ViewDialogUtils.concatBytes(keyData.prefix, keyData.suffix);
            PublicKeyData otherKeyData = other.keyParams;
            return Arrays.equals(byArray, ViewDialogUtils.concatBytes(otherKeyData.prefix, otherKeyData.suffix));
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        String string = AlgorithmNames.lookup(this.keyParams.spec.name);
        return string;
    }

    @Override
    public final byte[] getEncoded() {
        try {
            byte[] byArray = Checks.toSubjectPublicKeyInfo(this.keyParams).getEncoded();
            return byArray;
        }
        catch (IOException iOException) {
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
        PublicKeyData keyData = this.keyParams;
        // Hashes the same bytes that equals compares, so equal keys always get equal hashes.
        return ViewDialogUtils.hashBytes(ViewDialogUtils.concatBytes(keyData.prefix, keyData.suffix));
    }
}
