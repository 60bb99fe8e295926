/*
 * Maps a certificate to the trusted certificate of the anchor that matches it, by reflectively
 * calling a lookup method on a trust manager. Two instances are equal when they hold an equal
 * trust manager and method.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CustomTrustRootIndex implements CertificateChainNormalizer {
  public final X509TrustManager trustManager;
  /**
   * Invoked with trustManager as receiver and the certificate as its only argument, and must
   * return a TrustAnchor or null.
   */
  public final Method findByIssuerAndSignatureMethod;

  public CustomTrustRootIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
    this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
    this.trustManager = trustManager;
  }

  @Override public final X509Certificate normalize(X509Certificate cert) {
    try {
      Object trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, cert);
      // A null result means no anchor matched, and null is returned.
      return trustAnchor != null ? ((TrustAnchor) trustAnchor).getTrustedCert() : null;
    } catch (IllegalAccessException e) {
      // An inaccessible method is a setup error, so it is raised as an AssertionError.
      throw new AssertionError("unable to get issues and signature", e);
    } catch (InvocationTargetException e) {
      // An exception thrown inside the lookup is treated like no match.
      return null;
    }
  }

  @Override public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    return o instanceof CustomTrustRootIndex
        && trustManager.equals(((CustomTrustRootIndex) o).trustManager)
        && findByIssuerAndSignatureMethod.equals(((CustomTrustRootIndex) o).findByIssuerAndSignatureMethod);
  }

  @Override public final int hashCode() {
    int result = trustManager.hashCode();
    result = 31 * result + findByIssuerAndSignatureMethod.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "CustomTrustRootIndex(" +
        "trustManager=" + trustManager +
        ", findByIssuerAndSignatureMethod=" + findByIssuerAndSignatureMethod +
        ")";
  }
}
