package unnamed;

/** A CBOR number item; majorType is its major type (0 unsigned, 1 negative). */
public abstract class NumberValue extends CborValue {
    public abstract int majorType();

    @Override
    public int majorTypeOrder() {
        return majorType();
    }
}
