package unnamed;

/**
 * Called by the glyph scanner for every glyph match found in a text; getResult returns what the
 * matches built (null when none produced anything).
 */
public interface SpanCallback {
    boolean handleMatch(CharSequence text, int start, int end, GlyphRasterizer match);

    Object getResult();
}
