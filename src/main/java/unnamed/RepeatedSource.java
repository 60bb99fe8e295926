package unnamed;

/** A SET of indefinite length (BER), its elements written in the order given. */
public final class RepeatedSource extends ElementSet {
    /** Whether the elements were put in DER order; they are kept as given either way. */
    public final boolean sorted;

    public RepeatedSource(boolean sorted, ResultProvider[] elements) {
        super(elements);
        this.sorted = sorted;
    }

    /** The tag, 0x80, the elements, and the two end-of-contents zero bytes. */
    @Override
    public int encodedLength(boolean withTag) {
        int length = withTag ? 4 : 3;
        for (ResultProvider element : elements) {
            length += element.get().encodedLength(true);
        }
        return length;
    }

    @Override
    public void encode(StreamAdapter out, boolean withTag) {
        out.writeSequence(withTag, 0x31, elements);
    }
}
