/*
 * Serves as a JCA key factory for one key family, turning encoded key specs into key objects and
 * back. engineGeneratePrivate parses PKCS#8 bytes into a PrivateKeyInfo, and engineGeneratePublic
 * parses X.509 bytes into a SubjectPublicKeyInfo. Each then calls createPrivateKey or
 * createPublicKey, which use AtomicHelper and PublicKeyDecoder2 to decode the key parameters.
 * engineGetKeySpec reverses this through each key's getEncoded, and engineTranslateKey passes this
 * factory's own key objects through unchanged. Parse failures go to
 * MultiRoleHandler.throwInvalidKeySpec.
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

/**
 * Accepts only PKCS#8 private and X.509 public encodings, and only the EncodedPrivateKey and
 * PublicKeyImpl classes it produces.
 */
public final class EncodedKeyFactory extends KeyFactorySpi implements KeyFactoryBridge
{
    @Override
    public final PrivateKey createPrivateKey(PrivateKeyInfo pki) throws IOException
    {
        // The PKCS#8 attributes are kept next to the decoded parameters. A ClassCastException
        // follows if the parser returns some other parameter type.
        EncodedPrivateKey privKey = new EncodedPrivateKey();
        privKey.attributes = pki.getAttributes();
        privKey.params = (PrivateKeyParams) AtomicHelper.parsePrivateKey(pki);

        return privKey;
    }

    @Override
    public final PublicKey createPublicKey(SubjectPublicKeyInfo spki)
    {
        PublicKeyImpl pubKey = new PublicKeyImpl();
        pubKey.params = (BaseRequest) PublicKeyDecoder2.decode(spki);
        return pubKey;
    }

    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException
    {
        // Any other spec type skips the parse and falls through to the InvalidKeySpecException
        // below.
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            byte[] enc = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
            try
            {
                // Any parse failure goes to MultiRoleHandler.throwInvalidKeySpec. null is returned only if that
                // call returns normally.
                PrivateKeyInfo pki = PrivateKeyInfo.getInstance(AbstractValue.fromByteArray(enc));
                return createPrivateKey(pki);
            }
            catch (Exception e)
            {
                MultiRoleHandler.throwInvalidKeySpec(e);
                return null;
            }
        }

        throw new InvalidKeySpecException("Unsupported key specification: "
            + keySpec.getClass() + ".");
    }

    @Override
    public final PublicKey engineGeneratePublic(KeySpec keySpec)
    {
        // Unlike the private path, the raw bytes go straight to SubjectPublicKeyInfo.getInstance
        // without AbstractValue.fromByteArray.
        if (keySpec instanceof X509EncodedKeySpec)
        {
            X509EncodedKeySpec x509EncodedKeySpec = (X509EncodedKeySpec)keySpec;
            byte[] enc = x509EncodedKeySpec.getEncoded();
            try
            {
                SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(enc);
                return createPublicKey(spki);
            }
            catch (Exception e)
            {
                MultiRoleHandler.throwInvalidKeySpec(e);
                return null;
            }
        }
        else
        {
            // Unsupported spec types are passed to ErrorUtils.failWith with the spec object.
            ErrorUtils.failWith("Unknown key specification: ", keySpec);
        }
        // This is reached only if ErrorUtils.failWith returns normally.
        return null;
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException
    {
        if (key instanceof EncodedPrivateKey)
        {
            // isAssignableFrom accepts PKCS8EncodedKeySpec itself and any of its supertypes. For
            // example, a request for KeySpec.class gets a PKCS8EncodedKeySpec, while
            // X509EncodedKeySpec.class falls to the exception at the end.
            if (keySpec.isAssignableFrom(PKCS8EncodedKeySpec.class))
            {
                EncodedPrivateKey k = (EncodedPrivateKey)key;
                return new PKCS8EncodedKeySpec(k.getEncoded());
            }
        }
        else if (key instanceof PublicKeyImpl)
        {
            if (keySpec.isAssignableFrom(X509EncodedKeySpec.class))
            {
                PublicKeyImpl k = (PublicKeyImpl)key;
                return new X509EncodedKeySpec(k.getEncoded());
            }
        }
        else
        {
            // This branch is for keys from other factories. A known key type with an unsupported
            // spec class instead ends at the "Unknown key specification" exception below.
            throw new InvalidKeySpecException(StringUtil.appendValue(
                key, new StringBuilder("Unsupported key type: "), "."));
        }
        throw new InvalidKeySpecException(ErrorMessagesB.classMessage(keySpec, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException
    {
        if (key instanceof EncodedPrivateKey)
        {
            // No conversion is done: a key of either own class is returned as the same object.
            return (EncodedPrivateKey) key;
        }
        else if (key instanceof PublicKeyImpl)
        {
            return (PublicKeyImpl) key;
        }

        throw new InvalidKeyException("Unsupported key type");
    }
}
