/*
 * Presents key data plus an ASN.1 attribute set as a PrivateKey in PKCS#8 form. Equality compares
 * copies of the key bytes with constantTimeEquals. The algorithm name is looked up from the
 * parameter name. The hash covers only the bytes before the parameters' hint offset.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

public final class WrappedPrivateKey implements PrivateKey, Key {
    public transient PrivateKeyData keyData;
    /**
     * Passed together with the key data to build the PKCS#8 encoding.
     */
    public transient ASN1Set params;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only another WrappedPrivateKey can be equal; the full key bytes of both are compared.
        if (obj instanceof WrappedPrivateKey) {
            WrappedPrivateKey wrappedPrivateKey = (WrappedPrivateKey) obj;
            return ViewDialogUtils.constantTimeEquals(ViewDialogUtils.cloneBytes(this.keyData.keyData), ViewDialogUtils.cloneBytes(wrappedPrivateKey.keyData.keyData));
        }
        return false;
    }

    @Override
    public final String getAlgorithm() {
        return AlgorithmNames.lookup(((HaetaeParameters)this.keyData.parameters).name);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return ViewDialogUtils.toPrivateKeyInfo(this.keyData, this.params).getEncoded();
        } catch (IOException unused) {
            // An encoding failure gives null instead of an exception.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        byte[] bytes = ViewDialogUtils.copyByteRange(ViewDialogUtils.cloneBytes(this.keyData.keyData), 0, ((HaetaeParameters)this.keyData.parameters).hintOffset);
        HaetaeParameters parameters = (HaetaeParameters) this.keyData.parameters;
        // If the copied prefix is not exactly hintOffset bytes long, an error is logged and the
        // hash is 0.
        if (bytes.length != parameters.hintOffset) {
            Log2.error("'p' has invalid length");
            return 0;
        }
        return ViewDialogUtils.hashBytes(ViewDialogUtils.cloneBytes(ViewDialogUtils.cloneBytes(bytes)));
    }
}
