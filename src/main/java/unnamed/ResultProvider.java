package unnamed;

/** Gives an ASN.1 value, loading it first if need be; a load failure is thrown unchecked. */
public interface ResultProvider {
    AbstractValue get();
}
