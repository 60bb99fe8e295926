package unnamed;

/** A fenced code block of a parsed markdown document; its child is the code as one text node. */
public final class CodeBlockNode extends Block {
    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
