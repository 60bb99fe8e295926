/*
 * Wraps Picnic private key data and optional ASN.1 attributes as a java.security private key in
 * PKCS#8 format. Equality compares copies of the raw key bytes through
 * ViewDialogUtils.constantTimeEquals, and hashCode hashes a reduced form of those bytes.
 * getEncoded builds the private-key info from the key data and attributes, and returns null if
 * that throws IOException.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

public final class PicnicPrivateKey implements PrivateKey, Key {
    public transient ASN1Set alg;
    public transient PicnicKeyData keyData;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof PicnicPrivateKey)) return false;
        PicnicPrivateKey o = (PicnicPrivateKey) obj;
        // keyData must be set on both keys, or the dereferences below throw NullPointerException.
        PicnicKeyData oData = o.keyData;
        byte[] thisKey = ViewDialogUtils.cloneBytes(keyData.keyData);
        byte[] otherKey = ViewDialogUtils.cloneBytes(oData.keyData);
        return ViewDialogUtils.constantTimeEquals(thisKey, otherKey);
    }

    @Override
    public final String getAlgorithm() {
        return "Picnic";
    }

    @Override
    public final byte[] getEncoded() {
        try {
            PicnicKeyData data = keyData;
            ASN1Set attributes = alg;
            return ViewDialogUtils.toPrivateKeyInfo(data, attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        byte[] key = ViewDialogUtils.cloneBytes(this.keyData.keyData);
        // Example: a 7-byte key gives length 2, so regKey has 5 bytes, key[0] then key[3..6]. For
        // an 8-byte key, key[7] is left out. An empty key throws at key[0].
        int length = (key.length - 1) / 3;
        // First byte followed by the last two thirds of the key
        byte[] regKey = new byte[(length * 2) + 1];
        regKey[0] = key[0];
        System.arraycopy(key, length + 1, regKey, 1, length * 2);
        Object params = keyData.parameters;
        return ViewDialogUtils.hashBytes(ViewDialogUtils.cloneBytes(ViewDialogUtils.cloneBytes(regKey)));
    }
}
