package unnamed;

/** A tagged element of a SPNEGO token: its tag and the value it wraps. */
public final class TaggedElement {
    public final TagHeader tag;
    public final EncodedValue content;

    public TaggedElement(TagHeader tag, EncodedValue content) {
        this.tag = tag;
        this.content = content;
    }

    public EncodedValue getContent() {
        return this.content;
    }
}
