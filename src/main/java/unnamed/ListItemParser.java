package unnamed;

/** The parser of a bullet list item: it holds the lines indented at least to its content, and blank lines within. */
public final class ListItemParser extends SpecialModeDelegate {
    public final ListItemNode block = new ListItemNode();
    public final int contentIndent;

    public ListItemParser(int contentIndent) {
        this.contentIndent = contentIndent;
    }

    @Override
    public Block newSession() {
        return block;
    }

    @Override
    public BlockStart createSessionFor(Defaults state) {
        if (state.blank) {
            return block.firstChild == null ? BlockStart.none() : BlockStart.atIndex(state.nextNonSpace);
        }
        return state.indent >= contentIndent ? BlockStart.atIndex(state.index + contentIndent) : BlockStart.none();
    }

    @Override
    public boolean canHandle(Block block) {
        return true;
    }
}
