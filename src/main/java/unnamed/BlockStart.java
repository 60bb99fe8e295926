package unnamed;

/**
 * What a block parser answers when the document parser offers it the next line
 * (ScreenDelegate.createSessionFor): go on at an index or a column of the line, or close the block
 * (finished). A parser that does not go on answers none(), which is null. A block parser factory
 * answers the parsers it opens (of).
 */
public final class BlockStart {
    public final int newIndex;
    public final int newColumn;
    public final boolean finished;
    public ScreenDelegate[] parsers;

    private BlockStart(int newIndex, int newColumn, boolean finished) {
        this.newIndex = newIndex;
        this.newColumn = newColumn;
        this.finished = finished;
    }

    public static BlockStart none() {
        return null;
    }

    public static BlockStart atIndex(int newIndex) {
        return new BlockStart(newIndex, -1, false);
    }

    public static BlockStart atColumn(int newColumn) {
        return new BlockStart(-1, newColumn, false);
    }

    public static BlockStart of(int newIndex, ScreenDelegate... parsers) {
        BlockStart start = atIndex(newIndex);
        start.parsers = parsers;
        return start;
    }

    public static BlockStart finished() {
        return new BlockStart(-1, -1, true);
    }
}
