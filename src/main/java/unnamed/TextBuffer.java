package unnamed;

/** Text that a header parser reads from the front; written with writeUtf8. */
public final class TextBuffer {
    public final StringBuilder text = new StringBuilder();
    public int position;

    public final TextBuffer writeUtf8(String value) {
        text.append(value);
        return this;
    }

    public final boolean exhausted() {
        return position >= text.length();
    }

    public final long size() {
        return text.length() - position;
    }

    /** The next character without taking it; the buffer must not be exhausted. */
    public final char peek() {
        return text.charAt(position);
    }

    public final char readChar() {
        return text.charAt(position++);
    }

    /** Takes count characters. */
    public final String readUtf8(long count) {
        int end = (int) Math.min(text.length(), position + count);
        String out = text.substring(position, end);
        position = end;
        return out;
    }

    public final String readUtf8() {
        return readUtf8(size());
    }
}
