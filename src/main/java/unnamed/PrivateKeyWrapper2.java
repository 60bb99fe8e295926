/*
 * Presents a key holder as a java.security.PrivateKey in PKCS#8 form. getEncoded builds the
 * encoding on first use from the holder and its attribute set, and caches it in encodedKey. equals
 * compares those encodings, while hashCode comes from the holder's public part.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Set;

import java.security.Key;
import java.security.PrivateKey;

public final class PrivateKeyWrapper2 implements PrivateKey, Key {
    public transient NtruPublicKey keyHolder;
    public transient String algorithm;
    public transient byte[] encodedKey;
    public transient ASN1Set keyParameters;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            boolean equal;
            if (obj instanceof PrivateKeyWrapper2) {
                PrivateKeyWrapper2 other = (PrivateKeyWrapper2) obj;
                // Equality rests on the encoded bytes alone, compared with a constant-time helper,
                // so wrappers over different holder objects are equal when their encodings match.
                byte[] thisKey = this.getEncoded();
                byte[] otherKey = other.getEncoded();
                equal = ViewDialogUtils.constantTimeEquals(thisKey, otherKey);
            } else {
                equal = false;
            }

            return equal;
        }
    }

    @Override
    public String getAlgorithm() {
        return algorithm;
    }

    @Override
    public byte[] getEncoded() {
        byte[] temp = encodedKey;
        // Encoding happens only while the cache is empty; later calls reuse encodedKey.
        if (temp == null) {
            NtruPublicKey holder = keyHolder;
            ASN1Set attributes = keyParameters;
            // A holder not marked private is reported and yields null instead of an encoding.
            if (!holder.isPrivate) {
                KeyErrors.report("public key found");
                return null;
            }
            try {
                temp = ViewDialogUtils.toPrivateKeyInfo(holder, attributes).getEncoded();
            } catch (Exception e) {
                // Encoding failed; the key stays unencoded.
            }
            // If encoding threw, temp is still null here, so the cache stays empty and the next
            // call tries again.
            encodedKey = temp;
        }

        // The cached bytes go through cloneBytes before they are returned.
        return ViewDialogUtils.cloneBytes(temp);
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final int hashCode() {
        // The hash comes from a public-key object built from the holder's parameters and public
        // encoding, so it ignores encodedKey. The params must be FalconParameters, or the cast
        // throws.
        NtruPublicKey holder = this.keyHolder;
        FalconParameters keyParams = (FalconParameters) holder.params;
        byte[] publicKeyBytes = holder.encodePublicKey();
        PublicKeyInfo pubInfo = new PublicKeyInfo(keyParams, publicKeyBytes);
        FalconPublicKey publicKey = new FalconPublicKey();
        publicKey.keyInfo = pubInfo;
        publicKey.algorithm = AlgorithmNames.oidFor(keyParams.name);
        return publicKey.hashCode();
    }
}
