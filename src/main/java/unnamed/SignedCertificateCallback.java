/*
 * On each invoke, wraps the received Result2, together with the stored key, signer and
 * certificate, in a SigningTask. It then adds Result2.fromCallable's result to the shared queue.
 */
package unnamed;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.ArrayBlockingQueue;

public final class SignedCertificateCallback implements Callback {

  public final ArrayBlockingQueue queue;
  public final PrivateKey privateKey;
  public final CertificateSigner signer;
  public final X509Certificate certificate;

  public SignedCertificateCallback(
      ArrayBlockingQueue queue,
      PrivateKey privateKey,
      CertificateSigner signer,
      X509Certificate certificate) {
    this.queue = queue;
    this.privateKey = privateKey;
    this.signer = signer;
    this.certificate = certificate;
  }

  @Override
  public void invoke(Object o) {
    Result2 response = (Result2) o;
    // On a full queue, ArrayBlockingQueue.add throws IllegalStateException instead of waiting.
    queue.add(
        Result2.fromCallable(
            new SigningTask(response, privateKey, signer, certificate)));
  }
}
