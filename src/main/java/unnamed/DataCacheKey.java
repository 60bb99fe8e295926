/*
 * Composite cache key made of a source key and a signature. Digest, equality and hash all use both
 * parts, so two keys match only when both parts match.
 */
package unnamed;

import java.security.MessageDigest;

public final class DataCacheKey implements CacheKey2 {
  public final CacheKey2 sourceKey;
  public final CacheKey2 signature;

  public DataCacheKey(CacheKey2 sourceKey, CacheKey2 signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // The source key is fed to the digest before the signature. Reversing the order would change
    // every digest produced for existing keys.
    sourceKey.updateDigest(messageDigest);
    signature.updateDigest(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Combines the two hashes with the multiplier 31. For example, part hashes 1 and 2 give 31*1+2
    // = 33.
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }
}
