package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;

/** Decodes a PrivateKeyInfo into its key parameters (bcprov's PQC PrivateKeyFactory). */
public final class PrivateKeyDecoder {
    private PrivateKeyDecoder() {
    }

    public static Object decode(PrivateKeyInfo info) throws IOException {
        return PrivateKeyFactory.createKey(info);
    }
}
