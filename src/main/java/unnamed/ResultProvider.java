package unnamed;

/**
 * Gives an ASN.1 value, loading it first if need be; a load failure is thrown unchecked. As an
 * element of a sequence it is an Encodable; toValue, toPrimitive and getDescriptor are get under
 * the names the sequences use.
 */
public interface ResultProvider extends Encodable {
    AbstractValue get();

    @Override
    default AbstractValue toValue() {
        return get();
    }

    default AbstractValue toPrimitive() {
        return get();
    }

    default AbstractValue getDescriptor() {
        return get();
    }
}
