package unnamed;

/**
 * The parser of a bullet list ("-", "+" or "*" and a space): it holds the items that follow with the
 * same marker; another block ends it.
 */
public final class ListBlockParser extends SpecialModeDelegate {
    public final ListNode block;

    public ListBlockParser(char marker) {
        this.block = new ListNode(marker);
    }

    /** Opens an item, and the list too unless matched is a list with the same marker. */
    public static BlockStart tryStart(Defaults state, ScreenDelegate matched) {
        CharSequence line = state.line;
        int markerIndex = state.nextNonSpace;
        char marker = line.charAt(markerIndex);
        int contentIndex = markerIndex + 1;
        if ("-+*".indexOf(marker) < 0 || contentIndex < line.length() && line.charAt(contentIndex) != ' ' && line.charAt(contentIndex) != '\t') {
            return null;
        }
        // An empty item does not interrupt a paragraph.
        if (matched.hasLinkedTarget() && line.subSequence(contentIndex, line.length()).toString().isBlank()) {
            return null;
        }
        int contentIndent = state.indent + 2;
        ListItemParser item = new ListItemParser(contentIndent);
        int newIndex = Math.min(contentIndex + 1, line.length());
        if (matched instanceof ListBlockParser && ((ListBlockParser) matched).block.marker == marker) {
            return BlockStart.of(newIndex, item);
        }
        return BlockStart.of(newIndex, new ListBlockParser(marker), item);
    }

    @Override
    public Block newSession() {
        return block;
    }

    @Override
    public BlockStart createSessionFor(Defaults state) {
        return BlockStart.atIndex(state.index);
    }

    @Override
    public boolean canHandle(Block block) {
        return block instanceof ListItemNode;
    }
}
