/*
 * Holds two byte arrays, each passed through ViewDialogUtils.cloneBytes. It encodes them as a
 * three-element sequence: Asn1Value.DEFAULT, then each array wrapped in a ByteArrayBox2.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;

public final class EncodedKeyPair extends Asn1Object
{
    public final byte[] first;
    public final byte[] second;

    public EncodedKeyPair(byte[] first, byte[] second) {
        this.first = ViewDialogUtils.cloneBytes(first);
        this.second = ViewDialogUtils.cloneBytes(second);
    }

    @Override
    public final ASN1Encodable toPrimitive() {
        final EncodableVector vector = new EncodableVector(3);
        vector.add(Asn1Value.DEFAULT);
        vector.add(new ByteArrayBox2(this.first));
        vector.add(new ByteArrayBox2(this.second));
        final EncodedSequence sequence = new EncodedSequence(vector);
        sequence.contentsLength = -1;
        return sequence;
    }
}
