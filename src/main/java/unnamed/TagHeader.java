package unnamed;

/** The tag of a context-specific ASN.1 element: its number, e.g. [2] gives 2. */
public final class TagHeader {
    public final int number;

    public TagHeader(int number) {
        this.number = number;
    }
}
