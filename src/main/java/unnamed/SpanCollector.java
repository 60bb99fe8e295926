package unnamed;

import android.text.Spanned;

import java.util.ArrayDeque;

/**
 * The text a markdown render writes and the spans set on it, kept apart until the result is built
 * (TextHighlighter.highlight applies the spans in order).
 */
public final class SpanCollector {
    public final StringBuilder text = new StringBuilder();
    public final ArrayDeque<SpanEntry> spans = new ArrayDeque<>();

    public SpanCollector append(char c) {
        text.append(c);
        return this;
    }

    public SpanCollector append(CharSequence chars) {
        text.append(chars);
        return this;
    }

    /**
     * Sets span over start..end. An array of spans (or an array inside it) sets each of its
     * elements; a null span sets nothing. The last span set comes first, so an enclosing block's
     * span (set after its content's) is applied before a nested one and its margin comes first.
     */
    public static void setSpans(SpanCollector builder, Object span, int start, int end) {
        if (span == null) {
            return;
        }
        if (span instanceof Object[]) {
            for (Object element : (Object[]) span) {
                setSpans(builder, element, start, end);
            }
        } else {
            builder.spans.push(new SpanEntry(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
        }
    }
}
