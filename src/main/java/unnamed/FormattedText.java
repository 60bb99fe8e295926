package unnamed;

/**
 * A value with a flag: formatted text and whether it was cut, or an SVG's size and whether that
 * size is tight.
 */
public final class FormattedText {
    /** The formatted text (a CharSequence), or null. */
    public final CharSequence text;
    /** The size (an android.graphics.Point), or null. */
    public final Object point;
    /** True when the text was cut, or when the size is tight. */
    public final boolean truncated;
    public final boolean tight;

    public FormattedText(CharSequence text, boolean truncated) {
        this.text = text;
        this.point = null;
        this.truncated = truncated;
        this.tight = truncated;
    }

    public FormattedText(android.graphics.Point point, boolean tight) {
        this.text = null;
        this.point = point;
        this.truncated = tight;
        this.tight = tight;
    }
}
