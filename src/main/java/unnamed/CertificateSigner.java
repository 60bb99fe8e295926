package unnamed;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** Signs with a private key and its certificate in the session a SignedCertificateCallback is given. */
public interface CertificateSigner {
    Object sign(Object session, PrivateKey privateKey, X509Certificate certificate) throws Exception;
}
