/*
 * Presents private key parameters as a java.security.PrivateKey encoded in PKCS#8 through
 * ViewDialogUtils.toPrivateKeyInfo with algorithmInfo. equals compares copies of the whole raw
 * key, while hashCode hashes only the first publicKeySize() bytes, so keys that are equal always
 * share a hash. Both fields are transient and so are left out of default serialization, and all
 * methods expect keyData to be set.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

public final class PrivateKeyWrapper implements PrivateKey, Key {

    public transient ASN1Set algorithmInfo;
    public transient PrivateKeyParams keyData;

    /**
     * Two wrappers with equal key bytes are equal even if their algorithmInfo differs. The byte
     * comparison uses ViewDialogUtils.constantTimeEquals on copies, so neither stored array is
     * passed in.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            boolean isPrivateKeySpec = o instanceof PrivateKeyWrapper;
            if (!isPrivateKeySpec) {
                return false;
            } else {
                PrivateKeyWrapper other = (PrivateKeyWrapper) o;
                byte[] thisBytes = keyData.keyData;
                byte[] localBytes = ViewDialogUtils.cloneBytes(thisBytes);
                byte[] otherBytes = other.keyData.keyData;
                byte[] otherLocal = ViewDialogUtils.cloneBytes(otherBytes);
                boolean equal = ViewDialogUtils.constantTimeEquals(localBytes, otherLocal);
                return equal;
            }
        }
    }

    /**
     * The name comes from the parameters' name, mapped through AlgorithmNames.nameOf.
     */
    public String getAlgorithm() {
        Mqom2Parameters receiverSig = (Mqom2Parameters) keyData.parameters;
        String name = receiverSig.name;
        String resultString = AlgorithmNames.nameOf(name);
        return resultString;
    }

    /**
     * Returns null if encoding throws an IOException.
     */
    public byte[] getEncoded() {
        try {
            byte[] encoded = ViewDialogUtils.toPrivateKeyInfo(keyData, algorithmInfo).getEncoded();
            return encoded;
        } catch (IOException exception) {
        }
        return null;
    }

    public String getFormat() {
        return "PKCS#8";
    }

    /**
     * The hash covers only the first signatureBytes() bytes of keyBytes. If the copy comes back at
     * another length, CodecFilter.throwUnexpectedLength gets the expected size, the actual size and
     * the name. 0 is returned only if that call returns.
     */
    public int hashCode() {
        PrivateKeyParams keyData = this.keyData;
        Mqom2Parameters Mqom2Parameters = (Mqom2Parameters) keyData.parameters;
        byte[] keyBytes = keyData.keyData;
        int copyLength = Mqom2Parameters.publicKeySize();
        // Example: if publicKeySize() is 32, bytes 0 to 31 of the key are copied and hashed, and
        // any later bytes never affect the hash.
        byte[] pubKey = ViewDialogUtils.copyByteRange(keyBytes, 0, copyLength);
        if (pubKey.length == Mqom2Parameters.publicKeySize()) {
            byte[] cloned = ViewDialogUtils.cloneBytes(pubKey);
            byte[] clonedAgain = ViewDialogUtils.cloneBytes(cloned);
            int hash = ViewDialogUtils.hashBytes(clonedAgain);
            return hash;
        } else {
            String name = Mqom2Parameters.name;
            int signatureBytes = pubKey.length;
            int expectedSize = Mqom2Parameters.publicKeySize();
            CodecFilter.throwUnexpectedLength(expectedSize, signatureBytes, name, "public key length wrong for ");
            return 0;
        }
    }

}
