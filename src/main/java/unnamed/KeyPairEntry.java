/*
 * ASN.1 pair of a key usage and an AlgorithmIdentifier, read from or written as a two-element
 * sequence.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public final class KeyPairEntry extends Asn1Base {
	public final KeyUsage keyUsage;
	public final AlgorithmIdentifier value;

	public static final KeyPairEntry getInstance(Object obj) {
		// An existing instance is returned as is, null gives null, and anything else is parsed as
		// a sequence.
		if (obj instanceof KeyPairEntry) {
			return (KeyPairEntry) obj;
		}
		return obj != null ? new KeyPairEntry(Asn1Sequence.fromObject(obj)) : null;
	}

	@Override
	public final ASN1Encodable toAsn1Object() {
		ValueVector v = new ValueVector();
		// The order must be key usage first and then the algorithm, matching the indexes the
		// sequence constructor reads.
		v.add(this.keyUsage);
		v.add(this.value);
		ValueSequence derSequence = new ValueSequence(v);
		derSequence.cachedLength = -1;
		return derSequence;
	}

	public KeyPairEntry(Asn1Sequence seq) {
		this.keyUsage = KeyUsage.of(seq.element(0));
		this.value = AlgorithmIdentifier.getInstance(seq.element(1));
	}

	public KeyPairEntry(AlgorithmIdentifier keyType) {
		// KeyUsage.DEFAULT is used when only the algorithm is given.
		this.keyUsage = KeyUsage.DEFAULT;
		this.value = keyType;
	}
}
