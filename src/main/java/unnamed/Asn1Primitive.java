package unnamed;

/** An ASN.1 value read from its encoding (a primitive or a constructed one). */
public abstract class Asn1Primitive extends AbstractValue {
}
