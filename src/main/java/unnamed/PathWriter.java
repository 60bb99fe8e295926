/*
 * The whole literal, quotes included, is built in memory and handed to the sink in one writeUtf8
 * call. A null value fails at length() before anything reaches the sink.
 */
package unnamed;

import java.io.IOException;

/** Writes a string as a quoted JSON string literal. */
public final class PathWriter {
    private PathWriter() {
    }

    /** Writes value in double quotes, escaping quotes, backslashes, control characters and U+2028/U+2029. */
    public static void write(Buffer2 sink, String value) throws IOException {
        // Length plus two is enough for an input that needs no escapes, plus its two quotes.
        StringBuilder out = new StringBuilder(value.length() + 2).append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\f': out.append("\\f"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default:
                    // Control characters below 0x20 without a short escape get a backslash, a u
                    // and four lowercase hex digits, so 0x1f becomes backslash u001f.
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        sink.writeUtf8(out.append('"').toString());
    }
}
