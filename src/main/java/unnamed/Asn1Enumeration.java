/*
 * Presents an ASN.1 input stream as an Enumeration by keeping one object read ahead in nextObject.
 * hasMoreElements only tests that field for null, and read failures become an unchecked parsing
 * exception.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class Asn1Enumeration implements Enumeration {
	public Asn1InputStream asn1Stream;
	public AbstractValue nextObject;

	public final AbstractValue readNextObject() {
		try {
			return this.asn1Stream.readObject();
		} catch (IOException e) {
			throw new Asn1ParsingException(e, "malformed ASN.1: " + e);
		}
	}

	@Override
	public final boolean hasMoreElements() {
		return this.nextObject != null;
	}

	@Override
	public final Object nextElement() {
		// nextObject starts null here, so a caller must prime it first or the enumeration is
		// empty. Each call returns the held object and reads the next one, which ends the walk
		// once it comes back null.
		AbstractValue nextObject = this.nextObject;
		if (nextObject != null) {
			this.nextObject = readNextObject();
			return nextObject;
		} else {
			CodecFilter.throwNoSuchElement();
			return null;
		}
	}
}
