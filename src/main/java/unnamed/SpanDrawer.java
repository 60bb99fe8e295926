package unnamed;

import java.util.ArrayList;

/**
 * The core markdown plugin: it renders the core nodes (text, paragraphs, thematic breaks, images,
 * strong emphasis, emphasis, links), registers the span factories of the inline ones, and tells its
 * text listeners (items) about each run of text written. TextHighlighter puts it before every other
 * plugin.
 */
public class SpanDrawer implements Plugin {
    public final ArrayList items = new ArrayList(0);

    @Override
    public void registerHandlers(HandlerRegistry renderers) {
        renderers.register(TextSpan.class, new ElementVisitor(0, this));
        renderers.register(ParagraphNode.class, new ParagraphRenderer());
        renderers.register(VisitableLeaf.class, new NodeRenderer(0));
        renderers.register(DestinationItem.class, new NodeRenderer(1));
        InlineSpanRenderer inline = new InlineSpanRenderer();
        renderers.register(StrongEmphasisNode.class, inline);
        renderers.register(EmphasisNode.class, inline);
        renderers.register(LinkTarget.class, inline);
    }

    @Override
    public void applyBoundary(WebViewBoundaryAdapter spanFactories) {
        spanFactories.registerHandler(StrongEmphasisNode.class, new CardViewHolderFactory());
        spanFactories.registerHandler(EmphasisNode.class, (context, props) -> new ItalicSpan());
        spanFactories.registerHandler(LinkTarget.class, new ProviderFactory());
    }
}
