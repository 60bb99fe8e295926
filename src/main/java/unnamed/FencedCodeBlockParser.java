package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parser of a fenced code block: from a line of three or more ` or ~ (its info string after
 * them is not shown) to a closing fence of the same character, at least as long; its lines are kept
 * as they are.
 */
public final class FencedCodeBlockParser extends ScreenDelegate {
    private static final Pattern OPENING = Pattern.compile("^(?:`{3,}(?=[^`]*$)|~{3,})");
    public final CodeBlockNode block = new CodeBlockNode();
    public final char fenceChar;
    public final int fenceLength;
    public final int fenceIndent;
    public final StringBuilder content = new StringBuilder();
    public boolean infoRead;

    public FencedCodeBlockParser(char fenceChar, int fenceLength, int fenceIndent) {
        this.fenceChar = fenceChar;
        this.fenceLength = fenceLength;
        this.fenceIndent = fenceIndent;
    }

    public static BlockStart tryStart(Defaults state, ScreenDelegate matched) {
        Matcher matcher = OPENING.matcher(state.line.subSequence(state.nextNonSpace, state.line.length()));
        if (!matcher.find()) {
            return null;
        }
        FencedCodeBlockParser parser = new FencedCodeBlockParser(matcher.group().charAt(0), matcher.end(), state.indent);
        return BlockStart.of(state.nextNonSpace + matcher.end(), parser);
    }

    @Override
    public Block newSession() {
        return block;
    }

    @Override
    public BlockStart createSessionFor(Defaults state) {
        String rest = state.line.subSequence(state.nextNonSpace, state.line.length()).toString();
        int length = 0;
        while (length < rest.length() && rest.charAt(length) == fenceChar) {
            length++;
        }
        if (state.indent < 4 && length >= fenceLength && rest.substring(length).isBlank()) {
            return BlockStart.finished();
        }
        return BlockStart.atIndex(state.index + Math.min(state.indent, fenceIndent));
    }

    @Override
    public void handleText(CharSequence line) {
        // The opening fence's line gives the info string first.
        if (!infoRead) {
            infoRead = true;
        } else {
            content.append(line).append('\n');
        }
    }

    @Override
    public void onEvent(InlineParser inlineParser) {
        String code = content.toString();
        block.appendChild(new TextSpan(code.endsWith("\n") ? code.substring(0, code.length() - 1) : code));
    }
}
