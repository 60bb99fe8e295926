package unnamed;

import java.util.regex.Pattern;

/** The parser of a thematic break: a line of three or more *, - or _ (spaces between allowed). */
public final class ThematicBreakParser extends ScreenDelegate {
    private static final Pattern LINE = Pattern.compile("(?:(?:\\*[ \t]*){3,}|(?:-[ \t]*){3,}|(?:_[ \t]*){3,})");
    public final VisitableLeaf block = new VisitableLeaf();

    public static BlockStart tryStart(Defaults state, ScreenDelegate matched) {
        if (!LINE.matcher(state.line.subSequence(state.nextNonSpace, state.line.length())).matches()) {
            return null;
        }
        return BlockStart.of(state.line.length(), new ThematicBreakParser());
    }

    @Override
    public Block newSession() {
        return block;
    }

    @Override
    public BlockStart createSessionFor(Defaults state) {
        return BlockStart.none();
    }
}
