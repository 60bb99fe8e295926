/*
 * Private key built from raw key bytes and an ASN.1 parameter set and exposed as a PKCS#8 key. Its
 * algorithm name comes from the key's parameter set.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

public final class WrappedPrivateKey2 implements PrivateKey, Key {
	/**
	 * Transient, so default Java serialization skips both fields.
	 */
	public transient RawPrivateKeyParams keyInfo;
	public transient ASN1Set keyParams;

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof WrappedPrivateKey2) {
			// Compares copies of both keys' raw bytes through constantTimeEquals; keyInfo must be
			// set on both keys.
			return ViewDialogUtils.constantTimeEquals(ViewDialogUtils.cloneBytes(this.keyInfo.key), ViewDialogUtils.cloneBytes(((WrappedPrivateKey2) obj).keyInfo.key));
		}
		return false;
	}

	@Override
	public final String getAlgorithm() {
		return AlgorithmNames.toJcaName(((KeyParameterSet) this.keyInfo.params).name);
	}

	@Override
	public final byte[] getEncoded() {
		try {
			return ViewDialogUtils.toPrivateKeyInfo(this.keyInfo, this.keyParams).getEncoded();
		} catch (IOException unused) {
			// An encoding failure returns null instead of throwing.
			return null;
		}
	}

	@Override
	public final String getFormat() {
		return "PKCS#8";
	}

	@Override
	public final int hashCode() {
		// Hashes only the algorithm name, so keys of one algorithm share a hash.
		return getAlgorithm().hashCode();
	}
}
