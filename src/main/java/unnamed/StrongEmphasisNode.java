package unnamed;

/** Strong emphasis (between ** or __) in a parsed markdown document; its children are the emphasised content. */
public final class StrongEmphasisNode extends SpanInfo {
    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
