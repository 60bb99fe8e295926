package unnamed;

/**
 * Starts one kind of markdown block at a line (Defaults.typeInstances holds one per block type): the
 * parsers to open and where the line goes on, or null when the line does not start such a block.
 * matched is the innermost block parser that the line continues.
 */
public interface BlockParserFactory {
    BlockStart tryStart(Defaults state, ScreenDelegate matched);
}
