package unnamed;

/** A heading of a parsed markdown document ("# " to "###### "); its children are the heading's inline content. */
public final class HeadingNode extends Block {
    public final int level;

    public HeadingNode(int level) {
        this.level = level;
    }

    @Override
    public void accept(FileItemBinding visitor) {
        visitor.dispatch(this);
    }
}
