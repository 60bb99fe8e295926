package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;

/** Growable list of ASN.1 values for building a sequence (bcprov's ASN1EncodableVector). */
public class ValueVector extends ASN1EncodableVector {
    public ValueVector() {
        super();
    }

    public ValueVector(int initialCapacity) {
        super(initialCapacity);
    }
}
