package unnamed;

/**
 * Renders a block (paragraph, heading, list, list item, code block): on a line of its own, its
 * content, then a line break before the next block. Its span factory gets the block's LEVEL: a
 * heading's level, or how many list items hold it.
 */
public final class ParagraphRenderer implements SpanRenderer2 {
    public static final MetadataKey LEVEL = new MetadataKey("block-level");

    @Override
    public void render(FileItemBinding binding, SpanInfo span) {
        binding.ensureNewline();
        int start = binding.getLength();
        binding.visitChildren(span);
        int level = 0;
        for (SpanInfo parent = span.parent; parent != null; parent = parent.parent) {
            level += parent instanceof ListItemNode ? 1 : 0;
        }
        ((RenderProperties) binding.keys).set(LEVEL, span instanceof HeadingNode ? ((HeadingNode) span).level : level);
        binding.applySpan(span, start);
        binding.writeSpan(span);
    }
}
