/*
 * Key factory that builds wrapped private and public key objects from encoded key info and
 * converts them back to PKCS#8 or X.509 specs. The OID set built in the static block is passed to
 * the BouncyCastle base class, which checks the algorithm of incoming encoded keys against it.
 * Spec conversion and key translation recognize only the two wrapped key types and reject
 * everything else with the matching exception.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi;

public final class KeyFactorySpi2 extends BaseKeyFactorySpi {
    /**
     * Filled once in the static initializer with the three identifiers from KeyOids.
     */
    public static final HashSet SUPPORTED_OIDS;

    static {
        HashSet hashSet = new HashSet();
        SUPPORTED_OIDS = hashSet;
        hashSet.add(KeyOids.OID_ONE);
        hashSet.add(KeyOids.OID_TWO);
        hashSet.add(KeyOids.OID_THREE);
    }

    public KeyFactorySpi2() {
        super(SUPPORTED_OIDS);
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyInfo privateKeyInfo) throws IOException {
        WrappedPrivateKey2 wrappedPrivateKey = new WrappedPrivateKey2();
        // The PKCS#8 attributes are kept alongside the parsed key parameters.
        wrappedPrivateKey.keyParams = privateKeyInfo.getAttributes();
        wrappedPrivateKey.keyInfo = (RawPrivateKeyParams) AtomicHelper.parse(privateKeyInfo);
        return wrappedPrivateKey;
    }

    @Override
    public final PublicKey generatePublic(SubjectPublicKeyInfo subjectPublicKeyInfo) {
        WrappedPublicKey2 wrappedPublicKey = new WrappedPublicKey2();
        EncodedPublicKey decodedKey = (EncodedPublicKey) PublicKeyDecoder2.decode(subjectPublicKeyInfo);
        wrappedPublicKey.keyInfo = decodedKey;
        return wrappedPublicKey;
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof WrappedPrivateKey2) {
            if (cls.isAssignableFrom(PKCS8EncodedKeySpec.class)) {
                return new PKCS8EncodedKeySpec(((WrappedPrivateKey2) key).getEncoded());
            }
        } else {
            if (!(key instanceof WrappedPublicKey2)) {
                throw new InvalidKeySpecException(StringUtil.appendValue(key, new StringBuilder("Unsupported key type: "), "."));
            }
            if (cls.isAssignableFrom(X509EncodedKeySpec.class)) {
                return new X509EncodedKeySpec(((WrappedPublicKey2) key).getEncoded());
            }
        }
        throw new InvalidKeySpecException(ErrorMessagesB.format(cls, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Keys of the wrapped types are returned as they are; no conversion of keys of other types
        // is attempted.
        if (key instanceof WrappedPrivateKey2 || key instanceof WrappedPublicKey2) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
