package unnamed;

public final class BooleanParam extends Asn1Value {

    public boolean value;

    /**
     * @param tag tag of the value
     * @param src byte array containing value
     */
    public BooleanParam(Asn1Tag tag, byte[] src) {
        super(tag, src);
    }

    @Override
    public Object getValue() {
        return value;
    }
}
