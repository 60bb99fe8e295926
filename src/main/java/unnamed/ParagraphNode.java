package unnamed;

/** A paragraph of a parsed markdown document; its children are the paragraph's inline content. */
public final class ParagraphNode extends Block {
    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
