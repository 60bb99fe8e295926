package unnamed;

/**
 * The inline parser the block parsers hand their content to (ScreenDelegate.onEvent); made from its
 * ParserContext. It turns a block's lines into its text: a line break inside a block is a soft
 * break, written as one space, and spaces at the ends of lines are dropped.
 */
public final class InlineParser {
    public final ParserContext context;

    public InlineParser(ParserContext context) {
        this.context = context;
    }

    /** Parses content and appends the inline nodes to block. */
    public void parse(String content, SpanInfo block) {
        StringBuilder text = new StringBuilder(content.length());
        for (String line : content.split("\n", -1)) {
            String trimmed = line.strip();
            if (trimmed.isEmpty()) {
                continue;
            }
            if (text.length() != 0) {
                text.append(' ');
            }
            text.append(trimmed);
        }
        if (text.length() != 0) {
            block.appendChild(new TextSpan(text.toString()));
        }
    }
}
