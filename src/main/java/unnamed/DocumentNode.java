package unnamed;

/** The root node of a parsed Markdown document; its children are the document's blocks. */
public class DocumentNode extends Block {
    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
