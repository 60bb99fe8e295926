/*
 * Turns raw key bytes and a GCMParameterSpec into GcmParameters that hold the key, the spec's tag
 * length in bits and its IV.
 */
package unnamed;

import javax.crypto.spec.GCMParameterSpec;

public final class GcmSpecFactory extends BaseGcmCipher {
	@Override
	public final GcmParameters createParameters(byte[] bArr, GCMParameterSpec gCMParameterSpec) {
		return new GcmParameters(new SecretKeyBytes(bArr), gCMParameterSpec.getTLen(), gCMParameterSpec.getIV());
	}

	public GcmSpecFactory(CipherEngine engine) {
		super(engine);
	}
}
