package unnamed;

/**
 * Collects the text of a Word document up to {@link #MAX_CHARS} characters.
 */
public final class DocxTextExtractor {

    /** Characters kept from a document (512 Ki). */
    public static final int MAX_CHARS = 512 * 1024;

    public final Object builder = new StringBuilder();
    public boolean truncated;

    public void append(String text) {
        endsWith(text);
    }

    /**
     * Appends the text as far as the limit allows; true once the limit is reached, so the caller
     * stops reading.
     */
    public boolean endsWith(String text) {
        StringBuilder sb = (StringBuilder) builder;
        if (text == null || text.isEmpty()) {
            return truncated;
        }
        int room = MAX_CHARS - sb.length();
        if (text.length() > room) {
            sb.append(text, 0, Math.max(0, room));
            truncated = true;
        } else {
            sb.append(text);
        }
        return truncated;
    }

    /** The collected text, and whether it was cut at the limit. */
    public DecodedXml finish() {
        DecodedXml result = new DecodedXml();
        result.text = builder.toString();
        result.result = truncated;
        return result;
    }
}
