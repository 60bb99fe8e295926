/*
 * Holds a lattice private key's version, three key parts and public key in mutable fields, and
 * encodes them through bcprov's FalconPrivateKey.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.pqc.asn1.FalconPrivateKey;
import org.bouncycastle.pqc.asn1.FalconPublicKey;

/** Lattice signature private key set field by field; encoded as bcprov's FalconPrivateKey. */
public final class StructuredPrivateKeyStructure extends ASN1Object {
    public int version;
    public byte[] firstPart;
    public byte[] secondPart;
    public byte[] thirdPart;
    public FalconPublicKey publicKey;

    @Override
    public ASN1Primitive toASN1Primitive() {
        // Each call builds a new FalconPrivateKey from the current field values, so later field
        // changes show in the next encoding.
        return new FalconPrivateKey(version, firstPart, secondPart, thirdPart, publicKey).toASN1Primitive();
    }
}
