package unnamed;

/**
 * Reads a text from left to right: whitespace, names, single characters and quoted values.
 */
public final class AttributeScanner {
    public final String text;
    public int position;

    public AttributeScanner(String text) {
        this.text = text == null ? "" : text;
    }

    public void skipWhitespace() {
        while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
            position++;
        }
    }

    /** Consumes c if it is next. */
    public boolean consume(char c) {
        if (position < text.length() && text.charAt(position) == c) {
            position++;
            return true;
        }
        return false;
    }

    /** The name starting here (up to whitespace, '=' or the end), or null if none. */
    public String nextName() {
        int start = position;
        while (position < text.length()) {
            char c = text.charAt(position);
            if (Character.isWhitespace(c) || c == '=') {
                break;
            }
            position++;
        }
        return position > start ? text.substring(start, position) : null;
    }

    /** The value between the quotes (double or single) starting here, or null if there is no closed one. */
    public String nextQuoted() {
        if (position >= text.length()) {
            return null;
        }
        char quote = text.charAt(position);
        if (quote != '"' && quote != '\'') {
            return null;
        }
        int end = text.indexOf(quote, position + 1);
        if (end < 0) {
            return null;
        }
        String value = text.substring(position + 1, end);
        position = end + 1;
        return value;
    }
}
