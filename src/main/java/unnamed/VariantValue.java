package unnamed;

/** An ASN.1 value whose type is chosen at run time (a CHOICE); readers take it as it is. */
public abstract class VariantValue extends AbstractValue {
}
