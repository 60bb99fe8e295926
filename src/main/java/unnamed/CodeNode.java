package unnamed;

/** Inline code (`code`) of a parsed markdown document; its child is the code as one text node. */
public final class CodeNode extends SpanInfo {
    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
