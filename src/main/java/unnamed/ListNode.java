package unnamed;

/** A bullet list of a parsed markdown document; its children are its items, all with the same marker. */
public final class ListNode extends Block {
    public final char marker;

    public ListNode(char marker) {
        this.marker = marker;
    }

    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
