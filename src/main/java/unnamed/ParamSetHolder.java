package unnamed;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/** Public key inside a segmented private key structure: SEQUENCE { OCTET STRING key }. */
public final class ParamSetHolder extends ASN1Object {
    public final byte[] key;

    public ParamSetHolder(byte[] key) {
        this.key = ViewDialogUtils.cloneBytes(key);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new DERSequence(new DEROctetString(key));
    }
}
