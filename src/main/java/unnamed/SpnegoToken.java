package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;

import java.util.ArrayList;
import java.util.List;

/**
 * A SPNEGO token read element by element: each subclass decodes the tagged elements of its own
 * kind into the mechanism list and the mechanism token.
 */
public abstract class SpnegoToken {
    public final List<String> mechTypes = new ArrayList<>();
    public byte[] mechToken;

    public abstract void decode(TaggedElement element) throws TokenParseException;

    /** The mechTypes element is a sequence of object identifiers, e.g. 1.3.6.1.4.1.311.2.2.10. */
    public void readMechTypes(EncodedValue content) throws TokenParseException {
        if (!(content.value instanceof ASN1Sequence)) {
            throw new TokenParseException("Expected the MechTypeList (SEQUENCE) contents, not: " + content.value);
        }
        for (ASN1Encodable mech : ((ASN1Sequence) content.value).toArray()) {
            if (!(mech instanceof ASN1ObjectIdentifier)) {
                throw new TokenParseException("Expected a MechType (OBJECT IDENTIFIER) as contents, not: " + mech);
            }
            this.mechTypes.add(((ASN1ObjectIdentifier) mech).getId());
        }
    }

    /** The mechToken element is an octet string holding the inner mechanism's token. */
    public void readMechToken(EncodedValue content) throws TokenParseException {
        if (!(content.value instanceof ASN1OctetString)) {
            throw new TokenParseException("Expected the MechToken (OCTET_STRING) contents, not: " + content.value);
        }
        this.mechToken = ((ASN1OctetString) content.value).getOctets();
    }
}
