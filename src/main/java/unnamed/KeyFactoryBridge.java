package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Builds keys from their key infos. privateKeyFromInfo/createPrivateKey and
 * publicKeyFromInfo/createPublicKey are the same operation under the names implementors use; an
 * implementor overrides one name of each.
 */
public interface KeyFactoryBridge {
    default PrivateKey privateKeyFromInfo(PrivateKeyInfo info) throws IOException {
        return createPrivateKey(info);
    }

    default PrivateKey createPrivateKey(PrivateKeyInfo info) throws IOException {
        return privateKeyFromInfo(info);
    }

    default PublicKey publicKeyFromInfo(SubjectPublicKeyInfo info) throws IOException {
        return createPublicKey(info);
    }

    default PublicKey createPublicKey(SubjectPublicKeyInfo info) throws IOException {
        return publicKeyFromInfo(info);
    }
}
