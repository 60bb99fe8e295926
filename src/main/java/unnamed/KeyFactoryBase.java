package unnamed;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Set;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi;

/**
 * Key factory for a set of algorithm OIDs: bcprov's BaseKeyFactorySpi reads the PKCS#8 and X.509
 * specs and rejects other OIDs. generatePrivate/toPrivateKey and generatePublic/toPublicKey are the
 * same operation under the names the subclasses use; a subclass overrides one name of each.
 */
public abstract class KeyFactoryBase extends BaseKeyFactorySpi {
    protected KeyFactoryBase(Set oids) {
        super(oids);
    }

    @Override
    public PrivateKey generatePrivate(PrivateKeyInfo info) throws IOException {
        return toPrivateKey(info);
    }

    public PrivateKey toPrivateKey(PrivateKeyInfo info) throws IOException {
        return generatePrivate(info);
    }

    @Override
    public PublicKey generatePublic(SubjectPublicKeyInfo info) throws IOException {
        return toPublicKey(info);
    }

    public PublicKey toPublicKey(SubjectPublicKeyInfo info) throws IOException {
        return generatePublic(info);
    }
}
