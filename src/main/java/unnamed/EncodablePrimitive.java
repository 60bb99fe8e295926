package unnamed;

/** An ASN.1 primitive that has DER and DL forms (the same value for a primitive with one encoding). */
public abstract class EncodablePrimitive extends Asn1Primitive {
    /** The DER (canonical) form. */
    public abstract EncodablePrimitive toDerForm();

    /** The definite-length form. */
    public abstract EncodablePrimitive toDlForm();

    @Override
    public AbstractValue toCanonical() {
        return toDerForm();
    }
}
