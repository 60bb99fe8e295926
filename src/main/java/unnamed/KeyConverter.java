package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/** Turns the SubjectPublicKeyInfo of one key kind into that kind's public key parameters. */
public abstract class KeyConverter {
    public abstract BaseOption createPublicKey(SubjectPublicKeyInfo info) throws IOException;
}
