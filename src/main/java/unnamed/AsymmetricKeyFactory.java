/*
 * Key factory for the twelve algorithm OIDs listed in supportedOids. It decodes PKCS#8
 * PrivateKeyInfo into PrivateKeyImpl and SubjectPublicKeyInfo into PublicKeyImpl, each holding
 * parsed parameters. It exports those keys only as PKCS#8 or X.509 encoded specs. Translation
 * accepts only its own key classes and rejects all others.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class AsymmetricKeyFactory extends KeyFactoryBase {
    /**
     * Filled once in the static block and handed to KeyFactoryBase by every constructor call, so
     * all instances share this set.
     */
    public static final HashSet supportedOids;

    static {
        HashSet hashSet = new HashSet();
        supportedOids = hashSet;
        hashSet.add(AlgorithmIds.firstKeyOid);
        hashSet.add(AlgorithmIds.secondKeyOid);
        hashSet.add(AlgorithmIds.thirdKeyOid);
        hashSet.add(AlgorithmIds.fourthKeyOid);
        hashSet.add(AlgorithmIds.fifthKeyOid);
        hashSet.add(AlgorithmIds.sixthKeyOid);
        hashSet.add(AlgorithmIds.seventhKeyOid);
        hashSet.add(AlgorithmIds.eighthKeyOid);
        hashSet.add(AlgorithmIds.ninthKeyOid);
        hashSet.add(AlgorithmIds.tenthKeyOid);
        hashSet.add(AlgorithmIds.eleventhKeyOid);
        hashSet.add(AlgorithmIds.twelfthKeyOid);
    }

    public AsymmetricKeyFactory() {
        super(supportedOids);
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyInfo privateKeyInfo) throws IOException {
        PrivateKeyImpl privateKeyImpl = new PrivateKeyImpl();
        // The value read from getAttributes() is stored as the key's algorithmId, and the private
        // parameters are then parsed from the same PrivateKeyInfo.
        privateKeyImpl.algorithmId = privateKeyInfo.getAttributes();
        privateKeyImpl.params = (SecretKeyParams) AtomicHelper.parsePrivateParams(privateKeyInfo);
        return privateKeyImpl;
    }

    @Override
    public final PublicKey generatePublic(SubjectPublicKeyInfo subjectPublicKeyInfo) {
        PublicKeyImpl publicKeyImpl = new PublicKeyImpl();
        // The decoded result must be a BaseRequest, or this cast throws ClassCastException.
        publicKeyImpl.params = (BaseRequest) PublicKeyDecoder2.decode(subjectPublicKeyInfo);
        return publicKeyImpl;
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        EncodedKeySpec encodedKeySpec;
        if (key instanceof PrivateKeyImpl) {
            // isAssignableFrom also accepts supertypes, so asking for KeySpec.class or
            // EncodedKeySpec.class on a private key still returns a PKCS8EncodedKeySpec, while
            // asking for X509EncodedKeySpec.class throws.
            if (!cls.isAssignableFrom(PKCS8EncodedKeySpec.class)) {
                throw new InvalidKeySpecException(ErrorMessagesB.format(cls, "Unknown key specification: ", "."));
            }
            encodedKeySpec = new PKCS8EncodedKeySpec(((PrivateKeyImpl) key).getEncoded());
        } else {
            // Keys from any other class are refused, even if they are PKCS#8 or X.509 encodable.
            if (!(key instanceof PublicKeyImpl)) {
                throw new InvalidKeySpecException(StringUtil.describe(key, new StringBuilder("Unsupported key type: "), "."));
            }
            if (!cls.isAssignableFrom(X509EncodedKeySpec.class)) {
                throw new InvalidKeySpecException(ErrorMessagesB.format(cls, "Unknown key specification: ", "."));
            }
            encodedKeySpec = new X509EncodedKeySpec(((PublicKeyImpl) key).getEncoded());
        }
        return encodedKeySpec;
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Keys of either supported class are returned as the same instance, and no foreign key is
        // converted.
        if (key instanceof PrivateKeyImpl) {
            return key;
        }
        if (key instanceof PublicKeyImpl) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
