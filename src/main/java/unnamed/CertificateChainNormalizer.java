/*
 * Single-method interface that maps one X509 certificate to another, with the implementer defining
 * the mapping.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateChainNormalizer {
    public abstract X509Certificate normalize(X509Certificate data);
}
