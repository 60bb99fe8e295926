package unnamed;

/** Renders a paragraph: on a line of its own, its content, then a line break before the next block. */
public final class ParagraphRenderer implements SpanRenderer2 {
    @Override
    public void render(FileItemBinding binding, SpanInfo span) {
        binding.ensureNewline();
        int start = binding.getLength();
        binding.visitChildren(span);
        binding.applySpan(span, start);
        binding.writeSpan(span);
    }
}
