package unnamed;

/** A link of a Markdown document: where it points and its title; its children are the link text. */
public final class LinkTarget extends SpanInfo {
    public String destination;
    public String title;

    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }

    @Override
    public String describe() {
        return "destination=" + destination + ", title=" + title;
    }
}
