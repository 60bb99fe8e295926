package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;

/** Decodes a SubjectPublicKeyInfo into its key parameters (bcprov's PQC PublicKeyFactory). */
public final class PublicKeyDecoder2 {
    private PublicKeyDecoder2() {
    }

    /** The key factories call this where no checked exception is declared, so a failure is thrown as is. */
    public static Object decode(SubjectPublicKeyInfo info) {
        try {
            return PublicKeyFactory.createKey(info);
        } catch (IOException e) {
            TypedDispatcher.throwIo(e.getMessage());
            return null;
        }
    }
}
