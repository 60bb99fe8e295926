package unnamed;

/** An ASN.1 SEQUENCE of the app's ASN.1 model, as a universal-type reader takes it to build its own type. */
public abstract class Sequence extends Asn1Primitive {
    /** This sequence as the specific type it encodes (e.g. an EXTERNAL). */
    public abstract Asn1Primitive toSpecificType();
}
