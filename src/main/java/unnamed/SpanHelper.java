package unnamed;

import android.text.Spannable;
import android.text.Spanned;

/** Copies highlighting spans onto formatted text. */
public abstract class SpanHelper {
    /** The highlighter applied to formatted XML; none when null. */
    public static SyntaxHighlighter highlighter;

    /** Copies every span of {@code spans} (a Spanned) onto {@code target}, shifted by {@code offset}. */
    public static void applySpans(Spannable target, Object spans, int offset) {
        if (target == null || !(spans instanceof Spanned)) {
            return;
        }
        Spanned source = (Spanned) spans;
        for (Object span : source.getSpans(0, source.length(), Object.class)) {
            int start = source.getSpanStart(span) + offset;
            int end = source.getSpanEnd(span) + offset;
            if (start >= 0 && end <= target.length() && start <= end) {
                target.setSpan(span, start, end, source.getSpanFlags(span));
            }
        }
    }
}
