/*
 * Presents key material as a java.security.PrivateKey in PKCS#8 format. The algorithm name is
 * looked up from the key parameters. The encoding is built from keyInfo together with the ASN.1
 * set in params. Equality compares raw key bytes in constant time.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

public final class Pkcs8PrivateKey implements PrivateKey, Key {

  public transient AlgorithmParameters keyInfo;

  public transient ASN1Set params;

  @Override  // java.lang.Object
  public final boolean equals(final Object obj) {
    if(((Object)this) == obj) {
      return true;
    }
    if(obj instanceof Pkcs8PrivateKey) {
      // Both keyData arrays are copied before the constant-time comparison, and params plays no
      // part in equality.
      return ViewDialogUtils.constantTimeEquals(
        ViewDialogUtils.cloneBytes(keyInfo.keyData),
        ViewDialogUtils.cloneBytes(((Pkcs8PrivateKey)obj).keyInfo.keyData));
    }
    return false;
  }

  @Override  // java.security.Key
  public final String getAlgorithm() {
    return AlgorithmNames.lookupName(((KeySpecInfo) keyInfo.parameters).name);
  }

  @Override  // java.security.Key
  public final byte[] getEncoded() {
    try {
      return ViewDialogUtils
        .toPrivateKeyInfo(keyInfo, this.params)
        .getEncoded();
    }
    catch(final IOException unused_ex) {
      // An encoding failure returns null instead of throwing, which Key.getEncoded permits.
      return null;
    }
  }

  @Override  // java.security.Key
  public final String getFormat() {
    return "PKCS#8";
  }

  @Override  // java.lang.Object
  public final int hashCode() {
    // Only the algorithm name is hashed, so every key of one algorithm shares a hash code.
    return this.getAlgorithm().hashCode();
  }
}
