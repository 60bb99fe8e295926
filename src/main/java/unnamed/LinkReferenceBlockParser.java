package unnamed;

/**
 * The paragraph parser that collects a paragraph's lines, where link reference definitions are read
 * from. A blank line ends the paragraph; a line no other block takes continues it (lazily).
 */
public final class LinkReferenceBlockParser extends LinkedTargetDelegate implements Delegate {
    /** The paragraph text gathered so far. */
    public static final class ReferenceState {
        public final StringBuilder content = new StringBuilder();
    }

    public final ReferenceState referenceState = new ReferenceState();
    public final ParagraphNode block = new ParagraphNode();

    @Override
    public Block newSession() {
        return block;
    }

    @Override
    public BlockStart createSessionFor(Defaults state) {
        return state.blank ? BlockStart.none() : BlockStart.atIndex(state.index);
    }

    /** A paragraph holds no blocks: a block that starts at its line ends it. */
    @Override
    public boolean canHandle(Block block) {
        return false;
    }

    @Override
    public void handleText(CharSequence line) {
        StringBuilder content = referenceState.content;
        if (content.length() != 0) {
            content.append('\n');
        }
        content.append(line);
    }

    @Override
    public void onEvent(InlineParser inlineParser) {
        inlineParser.parse(referenceState.content.toString(), block);
    }
}
