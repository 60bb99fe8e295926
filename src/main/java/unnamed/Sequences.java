package unnamed;

/** Builds the sequence values the stream parsers read. */
public final class Sequences {
    private Sequences() {
    }

    /** The BER (indefinite-length) sequence of the vector's values. */
    public static RepeatedFieldMessage fromVector(ValueVector vector) {
        return new RepeatedFieldMessage(vector);
    }
}
