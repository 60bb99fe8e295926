package unnamed;

/** A SET of definite length, its elements written in the order given. */
public class ElementSet extends SetBase {
    public ElementSet(ResultProvider[] elements) {
        super(elements);
    }

    private int contentsLength() {
        int length = 0;
        for (ResultProvider element : elements) {
            length += element.get().encodedLength(true);
        }
        return length;
    }

    @Override
    public int encodedLength(boolean withTag) {
        return StreamAdapter.sizeWithFlag(contentsLength(), withTag);
    }

    @Override
    public void encode(StreamAdapter out, boolean withTag) {
        // 0x31 is the ASN.1 SET tag with the constructed bit set.
        out.writeTagIfNeeded(0x31, withTag);
        out.writeVarint(contentsLength());
        for (ResultProvider element : elements) {
            element.get().encode(out, true);
        }
    }
}
