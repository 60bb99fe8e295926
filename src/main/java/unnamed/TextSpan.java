package unnamed;

/** A run of plain text in a parsed markdown document. */
public final class TextSpan extends SpanInfo {
    public String text;

    public TextSpan(String text) {
        this.text = text;
    }

    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }

    @Override
    public String describe() {
        return "literal=" + text;
    }
}
