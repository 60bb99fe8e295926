package unnamed;

/**
 * Renders an inline node (strong emphasis, emphasis, link): its content, then the span its factory
 * makes over that content. A link's destination is handed to its factory first.
 */
public final class InlineSpanRenderer implements SpanRenderer2 {
    @Override
    public void render(FileItemBinding binding, SpanInfo span) {
        int start = binding.getLength();
        binding.visitChildren(span);
        if (span instanceof LinkTarget) {
            ((RenderProperties) binding.keys).set(ObjectUtils.stringKey, ((LinkTarget) span).destination);
        }
        binding.applySpan(span, start);
    }
}
