/*
 * Registers the core markdown handlers in two steps. registerHandlers maps each node class to the
 * renderer that writes its text, and applyBoundary maps node classes to factories that build the
 * spans laid over that text. One ParagraphRenderer instance is shared by the five block kinds, and
 * one InlineSpanRenderer by the four inline kinds.
 */
package unnamed;

import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;

/**
 * The core markdown plugin: it renders the core nodes (text, paragraphs, headings, bullet lists,
 * code, thematic breaks, images, strong emphasis, emphasis, links), registers their span factories,
 * and tells its text listeners (items) about each run of text written. TextHighlighter puts it
 * before every other plugin.
 */
public class SpanDrawer implements Plugin {
    /**
     * These are the text listeners told about each run of text written; the list starts empty.
     * ElementVisitor is given this plugin rather than the list itself.
     */
    public final ArrayList items = new ArrayList(0);

    @Override
    public void registerHandlers(HandlerRegistry renderers) {
        renderers.register(TextSpan.class, new ElementVisitor(0, this));
        ParagraphRenderer block = new ParagraphRenderer();
        renderers.register(ParagraphNode.class, block);
        renderers.register(HeadingNode.class, block);
        renderers.register(ListNode.class, block);
        renderers.register(ListItemNode.class, block);
        renderers.register(CodeBlockNode.class, block);
        renderers.register(VisitableLeaf.class, new NodeRenderer(0));
        renderers.register(DestinationItem.class, new NodeRenderer(1));
        InlineSpanRenderer inline = new InlineSpanRenderer();
        renderers.register(StrongEmphasisNode.class, inline);
        renderers.register(EmphasisNode.class, inline);
        renderers.register(LinkTarget.class, inline);
        renderers.register(CodeNode.class, inline);
    }

    @Override
    public void applyBoundary(WebViewBoundaryAdapter spanFactories) {
        spanFactories.registerHandler(StrongEmphasisNode.class, new CardViewHolderFactory());
        spanFactories.registerHandler(EmphasisNode.class, (context, props) -> new ItalicSpan());
        spanFactories.registerHandler(LinkTarget.class, new ProviderFactory());
        // Scales by heading level: a level 1 heading reads FONT_SIZE_SCALES[0] and a level 3
        // heading reads index 2. The factory returns both spans as one array, which
        // SpanCollector.setSpans sets one by one over the same range.
        spanFactories.registerHandler(HeadingNode.class, (context, props) -> new Object[]{
                new RelativeSizeSpan(SubtitleFormat.FONT_SIZE_SCALES[(Integer) props.get(ParagraphRenderer.LEVEL) - 1]), new BoldSpan()});
        // The bullet margin span gets the list item's LEVEL property, unboxed from the props.
        spanFactories.registerHandler(ListItemNode.class,
                (context, props) -> new BulletLeadingMarginSpan(context.format, (Integer) props.get(ParagraphRenderer.LEVEL)));
        spanFactories.registerHandler(CodeBlockNode.class, (context, props) -> new IndentSpan(context.format));
        spanFactories.registerHandler(CodeNode.class, (context, props) -> new TypefaceSpan("monospace"));
        spanFactories.registerHandler(VisitableLeaf.class, (context, props) -> new QuoteStripeSpan(context.format));
    }
}
