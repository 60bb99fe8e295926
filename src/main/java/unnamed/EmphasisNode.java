package unnamed;

/** Emphasis (between * or _) in a parsed markdown document; its children are the emphasised content. */
public final class EmphasisNode extends SpanInfo {
    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
