package unnamed;

/** ValueVector under the name some structures use. */
public class EncodableVector extends ValueVector {
    public EncodableVector() {
        super();
    }

    public EncodableVector(int initialCapacity) {
        super(initialCapacity);
    }
}
