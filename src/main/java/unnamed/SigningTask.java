package unnamed;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

/**
 * The work SignedCertificateCallback queues for a response: takes the session out of it (its error
 * is thrown if it has none) and has the signer use the private key and certificate there.
 */
public final class SigningTask implements Callable {
    public final Result2 response;
    public final PrivateKey privateKey;
    public final CertificateSigner signer;
    public final X509Certificate certificate;

    public SigningTask(Result2 response, PrivateKey privateKey, CertificateSigner signer, X509Certificate certificate) {
        this.response = response;
        this.privateKey = privateKey;
        this.signer = signer;
        this.certificate = certificate;
    }

    @Override
    public final Object call() throws Exception {
        return signer.sign(response.get(), privateKey, certificate);
    }
}
