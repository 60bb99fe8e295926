package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/** KeyParser under the name some key kinds' parsers use: decodePublicKey is parseKey. */
public abstract class PublicKeyConverter extends KeyParser {
    public abstract BaseRequest decodePublicKey(SubjectPublicKeyInfo info) throws IOException;

    @Override
    public BaseRequest parseKey(SubjectPublicKeyInfo info) throws IOException {
        return decodePublicKey(info);
    }
}
