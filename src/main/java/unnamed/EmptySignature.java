/*
 * Serves as a cache-key signature that adds no bytes to the digest, with one shared INSTANCE.
 */
package unnamed;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey2 {
	public static final EmptySignature INSTANCE = new EmptySignature();

	@Override
	public final void updateDigest(final MessageDigest bytesDecoded) {
	}

	@Override
	public final String toString() {
		return "EmptySignature";
	}
}
