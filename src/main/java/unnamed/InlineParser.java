package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The inline parser the block parsers hand their content to (ScreenDelegate.onEvent); made from its
 * ParserContext. It turns a block's lines into its text: a line break inside a block is a soft
 * break, written as one space, and spaces at the ends of lines are dropped. Strong emphasis (** or
 * __), emphasis (* or _) and links ([text](destination)) become nodes holding their own content,
 * inline code (`code`) a node holding its text.
 */
public final class InlineParser {
    private static final Pattern SPANS = Pattern.compile(
            "(\\*\\*|__)(?=\\S)(.+?)(?<=\\S)\\1|([*_])(?=\\S)(.+?)(?<=\\S)\\3|\\[([^\\]]*)\\]\\(([^)\\s]*)\\)|`([^`]+)`");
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
        parseSpans(text.toString(), block);
    }

    /** Appends text to parent: plain runs as text nodes, each span as its node with its content inside. */
    private static void parseSpans(String text, SpanInfo parent) {
        Matcher matcher = SPANS.matcher(text);
        int end = 0;
        while (matcher.find()) {
            if (matcher.start() > end) {
                parent.appendChild(new TextSpan(text.substring(end, matcher.start())));
            }
            SpanInfo node;
            String content;
            if (matcher.group(2) != null) {
                node = new StrongEmphasisNode();
                content = matcher.group(2);
            } else if (matcher.group(4) != null) {
                node = new EmphasisNode();
                content = matcher.group(4);
            } else if (matcher.group(7) != null) {
                // Code keeps its text as it is.
                node = new CodeNode();
                node.appendChild(new TextSpan(matcher.group(7)));
                parent.appendChild(node);
                end = matcher.end();
                continue;
            } else {
                LinkTarget link = new LinkTarget();
                link.destination = matcher.group(6);
                node = link;
                content = matcher.group(5);
            }
            parseSpans(content, node);
            parent.appendChild(node);
            end = matcher.end();
        }
        if (end < text.length()) {
            parent.appendChild(new TextSpan(text.substring(end)));
        }
    }
}
