package unnamed;

/** A CBOR simple-value item; getTypeCode is its major type (7 for booleans). */
public abstract class TypedKey extends CborValue {
    public abstract int getTypeCode();

    /** The major type of a CBOR initial byte. */
    public static int typeCode(byte initialByte) {
        return majorTypeOf(initialByte);
    }

    @Override
    public int majorTypeOrder() {
        return getTypeCode();
    }
}
