/*
 * Holds key parts that the caller sets before encoding. toASN1Primitive passes them, with the
 * version and public key, in order to CMCEPrivateKey and returns that object's ASN.1 form.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.pqc.asn1.CMCEPrivateKey;
import org.bouncycastle.pqc.asn1.CMCEPublicKey;

/** Code-based private key set field by field; encoded as bcprov's CMCEPrivateKey. */
public final class SegmentedPrivateKeyStructure extends ASN1Object {
    public int version;
    public byte[] leadingBlock;
    public byte[] headerBlock;
    public byte[] vectorBlock;
    public byte[] bodyBlock;
    public byte[] trailingBlock;
    public CMCEPublicKey publicKey;

    @Override
    public ASN1Primitive toASN1Primitive() {
        // Each call builds a fresh CMCEPrivateKey from the current field values.
        return new CMCEPrivateKey(version, leadingBlock, headerBlock, vectorBlock, bodyBlock, trailingBlock, publicKey)
                .toASN1Primitive();
    }
}
