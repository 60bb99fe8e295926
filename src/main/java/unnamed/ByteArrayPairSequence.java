/*
 * Holds signatureBytes and keyBytes and maps them to and from a three-element ASN.1 sequence:
 * version 0, then each array as an octet string, with elements read and written by position.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;

public final class ByteArrayPairSequence extends AsnObjectBase {
    public final byte[] signatureBytes;
    public final byte[] keyBytes;

    public ByteArrayPairSequence(final byte[] signature, final byte[] key) {
        signatureBytes = ViewDialogUtils.cloneBytes(signature);
        keyBytes = ViewDialogUtils.cloneBytes(key);
    }

    public ByteArrayPairSequence(AsnSequence seq) {
        // Any version other than 0 is logged and then rejected by throw null, which raises
        // NullPointerException.
        if (!AsnInteger.getInstance(seq.elementAt(0)).hasValue(0)) {
            Logger3.log("unknown version of sequence");
            throw null;
        } else {
            signatureBytes = ViewDialogUtils.cloneBytes(AsnOctetString.getInstance(seq.elementAt(1)).octets);
            keyBytes = ViewDialogUtils.cloneBytes(AsnOctetString.getInstance(seq.elementAt(2)).octets);
        }
    }

    @Override
    public final ASN1Encodable toAsn1Primitive() {
        // Capacity 3 fits the three elements, and their order must match what the parsing
        // constructor reads.
        ValueVector v = new ValueVector(3);
        v.add(AsnInteger.ZERO);
        v.add(new ByteArrayBox2(signatureBytes));
        v.add(new ByteArrayBox2(keyBytes));
        DefiniteSequence sequence = new DefiniteSequence(v);
        sequence.lengthCache = -1;
        return sequence;
    }
}
