package unnamed;

/**
 * SequenceBase under the names the BER sequence uses: newReader reads the elements one by one,
 * toChunkedBytes and newWriter are toOctetString and toSet, writeTo and computeSize are encode and
 * encodedLength.
 */
public abstract class RepeatedBase extends SequenceBase {
    protected RepeatedBase() {
        super();
    }

    protected RepeatedBase(ResultProvider element) {
        super(element);
    }

    protected RepeatedBase(ValueVector vector) {
        super(vector);
    }

    public abstract FieldReader newReader();

    public abstract ByteArrayBase toChunkedBytes();

    public abstract ElementSet newWriter();

    public abstract void writeTo(StreamAdapter out, boolean withTag);

    @Override
    public abstract int computeSize(boolean withTag);

    /** The elements (a copy of the array). */
    public ResultProvider[] getValues() {
        return elements.clone();
    }

    /** octetStringParts under the name the BER sequence uses. */
    public ByteArrayBase[] getFieldArray() {
        return octetStringParts();
    }

    @Override
    public OctetStringBase toOctetString() {
        return toChunkedBytes();
    }

    @Override
    public SetBase toSet() {
        return newWriter();
    }

    @Override
    public void encode(StreamAdapter out, boolean withTag) {
        writeTo(out, withTag);
    }

    @Override
    public int encodedLength(boolean withTag) {
        return computeSize(withTag);
    }
}
