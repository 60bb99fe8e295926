package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/** Turns the SubjectPublicKeyInfo of one key kind into that kind's public key parameters. */
public abstract class KeyParser {
    public abstract BaseRequest parseKey(SubjectPublicKeyInfo info) throws IOException;
}
