package unnamed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Private key of a stateful hash tree: SEQUENCE { INTEGER version, SEQUENCE { INTEGER index,
 * OCTET STRING x4, [0] INTEGER maxIndex (version 1 only) }, [0] OCTET STRING state }. Version 1 is
 * written when maxIndex is given.
 */
public final class MultiTreePrivateKeyStructure extends ASN1Object {
    public final int version;
    public final long index;
    public final byte[] firstPart;
    public final byte[] secondPart;
    public final byte[] thirdPart;
    public final byte[] fourthPart;
    public final byte[] state;
    public final long maxIndex;

    public MultiTreePrivateKeyStructure(long index, byte[] firstPart, byte[] secondPart, byte[] thirdPart,
            byte[] fourthPart, byte[] state) {
        this(0, index, firstPart, secondPart, thirdPart, fourthPart, state, -1);
    }

    public MultiTreePrivateKeyStructure(long index, byte[] firstPart, byte[] secondPart, byte[] thirdPart,
            byte[] fourthPart, byte[] state, long maxIndex) {
        this(1, index, firstPart, secondPart, thirdPart, fourthPart, state, maxIndex);
    }

    private MultiTreePrivateKeyStructure(int version, long index, byte[] firstPart, byte[] secondPart,
            byte[] thirdPart, byte[] fourthPart, byte[] state, long maxIndex) {
        this.version = version;
        this.index = index;
        this.firstPart = ViewDialogUtils.cloneBytes(firstPart);
        this.secondPart = ViewDialogUtils.cloneBytes(secondPart);
        this.thirdPart = ViewDialogUtils.cloneBytes(thirdPart);
        this.fourthPart = ViewDialogUtils.cloneBytes(fourthPart);
        this.state = ViewDialogUtils.cloneBytes(state);
        this.maxIndex = maxIndex;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector keyData = new ASN1EncodableVector();
        keyData.add(new ASN1Integer(index));
        keyData.add(new DEROctetString(firstPart));
        keyData.add(new DEROctetString(secondPart));
        keyData.add(new DEROctetString(thirdPart));
        keyData.add(new DEROctetString(fourthPart));
        if (version != 0) {
            keyData.add(new DERTaggedObject(false, 0, new ASN1Integer(maxIndex)));
        }
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(version));
        v.add(new DERSequence(keyData));
        v.add(new DERTaggedObject(true, 0, new DEROctetString(state)));
        return new DERSequence(v);
    }
}
