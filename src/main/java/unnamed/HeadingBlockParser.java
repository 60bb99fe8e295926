/*
 * Parses ATX headings. tryStart matches the opening hashes and starts a parser whose level is the
 * hash count. handleText keeps the line without its closing hashes, and onEvent passes that text
 * to the inline parser.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The parser of an ATX heading: one line, "#" to "######" and a space, then its text; closing #s are dropped. */
public final class HeadingBlockParser extends ScreenDelegate {
    /**
     * The hashes must be followed by spaces or tabs or end the line, so "#Title" is not a heading.
     */
    private static final Pattern OPENING = Pattern.compile("^(#{1,6})(?:[ \t]+|$)");
    public final HeadingNode block;
    public String content = "";

    public HeadingBlockParser(int level) {
        this.block = new HeadingNode(level);
    }

    public static BlockStart tryStart(Defaults state, ScreenDelegate matched) {
        Matcher matcher = OPENING.matcher(state.line.subSequence(state.nextNonSpace, state.line.length()));
        if (!matcher.find()) {
            return null;
        }
        // The content starts after the hashes and their spaces; for example, "## Title" at
        // nextNonSpace 0 starts at 3 with level 2.
        return BlockStart.of(state.nextNonSpace + matcher.end(), new HeadingBlockParser(matcher.group(1).length()));
    }

    @Override
    public Block newSession() {
        return block;
    }

    @Override
    public BlockStart createSessionFor(Defaults state) {
        return BlockStart.none();
    }

    @Override
    public void handleText(CharSequence line) {
        content = line.toString().replaceFirst("(^|[ \t]+)#+[ \t]*$", "");
    }

    @Override
    public void onEvent(InlineParser inlineParser) {
        inlineParser.parse(content, block);
    }
}
