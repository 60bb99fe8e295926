package unnamed;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;

/** ASN.1 OCTET STRING (bcprov's DEROctetString) with its content bytes as a field. */
public class AsnOctetString extends DEROctetString {
    public final byte[] octets;

    public AsnOctetString(byte[] octets) {
        super(octets);
        this.octets = octets;
    }

    /** The octet string obj is or encodes (bcprov's ASN1OctetString.getInstance rules). */
    public static AsnOctetString getInstance(Object obj) {
        if (obj instanceof AsnOctetString) {
            return (AsnOctetString) obj;
        }
        return new AsnOctetString(ASN1OctetString.getInstance(obj).getOctets());
    }
}
