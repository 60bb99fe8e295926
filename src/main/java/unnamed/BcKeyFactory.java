/*
 * Converts between encoded key specs and this package's PrivateKeyImpl and PublicKeyImpl objects
 * as a JCA key factory. PKCS#8 bytes become a PrivateKeyInfo and X.509 bytes become a
 * SubjectPublicKeyInfo. The two FromInfo methods then fill a new key object with its algorithm and
 * decoded parameters. engineGetKeySpec goes the other way, through each key's getEncoded. Decoding
 * failures of any exception type are passed to MultiRoleHandler.throwInvalidKeySpec.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class BcKeyFactory extends KeyFactorySpi implements KeyFactoryBridge {

    @Override
    public final PrivateKey privateKeyFromInfo(PrivateKeyInfo privateKeyInfo) throws IOException {
        PrivateKeyImpl key = new PrivateKeyImpl();
        key.attributes = privateKeyInfo.getAttributes();
        // The algorithm comes from the parameters of the key's algorithm identifier, read through
        // KeyPairEntry, not from the identifier's own OID.
        key.algorithmId = KeyPairEntry.getInstance(privateKeyInfo.getPrivateKeyAlgorithm().getParameters()).value.getAlgorithm();
        // The cast throws ClassCastException if the decoded container is of another type;
        // engineGeneratePrivate's catch sends that down the same path as a parse error.
        key.params = (PrivateKeyParams) AtomicHelper.decodeContainer(privateKeyInfo);
        return key;
    }

    @Override
    public final PublicKey publicKeyFromInfo(SubjectPublicKeyInfo subjectPublicKeyInfo) {
        PublicKeyImpl key = new PublicKeyImpl();
        key.algorithmId = KeyPairEntry.getInstance(subjectPublicKeyInfo.getAlgorithm().getParameters()).value.getAlgorithm();
        key.params = (BaseRequest) PublicKeyDecoder2.decode(subjectPublicKeyInfo);
        return key;
    }

    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            try {
                // The bytes are parsed into an ASN.1 value first and then wrapped as
                // PrivateKeyInfo; an exception from either step, or from privateKeyFromInfo, lands
                // in the catch below.
                return privateKeyFromInfo(PrivateKeyInfo.getInstance(AbstractValue.parseFrom(((PKCS8EncodedKeySpec) keySpec).getEncoded())));
            } catch (Exception e) {
                MultiRoleHandler.throwInvalidKeySpec(e);
                // Reached only if the helper above returns instead of throwing.
                return null;
            }
        }
        // A null spec fails the instanceof test and then throws NullPointerException here from
        // getClass.
        throw new InvalidKeySpecException("Unsupported key specification: " + keySpec.getClass() + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof PrivateKeyImpl) {
            // isAssignableFrom accepts any supertype, so asking for KeySpec.class or
            // EncodedKeySpec.class also yields the PKCS#8 spec.
            if (cls.isAssignableFrom(PKCS8EncodedKeySpec.class)) {
                return new PKCS8EncodedKeySpec(((PrivateKeyImpl) key).getEncoded());
            }
        } else {
            if (!(key instanceof PublicKeyImpl)) {
                throw new InvalidKeySpecException(StringUtil.appendValue(key, new StringBuilder("Unsupported key type: "), "."));
            }
            if (cls.isAssignableFrom(X509EncodedKeySpec.class)) {
                return new X509EncodedKeySpec(((PublicKeyImpl) key).getEncoded());
            }
        }
        // Reached when a supported key is asked for a spec class it cannot be exported as, for
        // example a private key requested as X509EncodedKeySpec.
        throw new InvalidKeySpecException(ErrorMessagesB.buildMessage(cls, "Unknown key specification: ", "."));
    }

    @Override
    public final PublicKey engineGeneratePublic(KeySpec keySpec) {
        if (keySpec instanceof X509EncodedKeySpec) {
            try {
                return publicKeyFromInfo(SubjectPublicKeyInfo.getInstance(((X509EncodedKeySpec) keySpec).getEncoded()));
            } catch (Exception e) {
                MultiRoleHandler.throwInvalidKeySpec(e);
                return null;
            }
        }
        // Non-X.509 specs are rejected through the helper; the null below is returned only if it
        // returns.
        TypedDispatcher.throwInvalidKeySpec("Unknown key specification: ", keySpec);
        return null;
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Keys are returned unchanged only when they already have this factory's types; keys from
        // other providers are not converted.
        if (key instanceof PrivateKeyImpl) {
            return key;
        }
        if (key instanceof PublicKeyImpl) {
            return key;
        }
        throw new InvalidKeyException("Unsupported key type");
    }
}
