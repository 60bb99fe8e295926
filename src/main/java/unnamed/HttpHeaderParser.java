/*
 * Turns HTTP header values into cookies and authentication challenges. receiveHeaders hands each
 * Set-Cookie value to HttpCookie.parse and adds the results to the store under the URI of url.
 * readChallengeHeader walks the whole UTF-8 text with a one-element int array as a cursor that
 * skip, token and quoted all move in place. Each outer loop pass reads one scheme and its
 * parameters into a Challenge.
 */
package unnamed;

import java.io.EOFException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/** Parses HTTP header values. */
public final class HttpHeaderParser {
    private HttpHeaderParser() {
    }

    /** Stores the cookies of the Set-Cookie headers received from url; malformed ones are skipped. */
    public static void receiveHeaders(CookieStore cookieStore, HttpUrl url, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            // Every line with a matching name is parsed, so cookies from several Set-Cookie lines
            // all reach the store.
            if (!"Set-Cookie".equalsIgnoreCase(HeaderAccess.nameAt(headers, i))) {
                continue;
            }
            // A value HttpCookie.parse rejects loses only that line's cookies; the loop goes on
            // with later headers.
            try {
                for (HttpCookie cookie : HttpCookie.parse(HeaderAccess.valueAt(headers, i))) {
                    cookieStore.add(url.toUri(), cookie);
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Reads the challenges of one WWW-Authenticate or Proxy-Authenticate value (RFC 7235) and adds
     * them to out: a scheme, then either a token68 (kept under a null name) or comma-separated
     * name=value parameters, values as tokens or quoted strings. Parameter names are lower-cased.
     * An unterminated quoted string throws EOFException, undeclared.
     */
    public static void readChallengeHeader(TextBuffer buffer, List out) {
        String s = buffer.readUtf8();
        int[] pos = {0};
        while (true) {
            // Skipping commas here passes over empty list elements, as in ", , Basic realm=a".
            skip(s, pos, true);
            if (pos[0] >= s.length()) {
                return;
            }
            String scheme = token(s, pos);
            // An empty scheme means the cursor sits on '=' or '"', where token cannot move;
            // returning here keeps the loop from spinning.
            if (scheme.isEmpty()) {
                return;
            }
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            skip(s, pos, false);
            while (pos[0] < s.length() && s.charAt(pos[0]) != ',') {
                int start = pos[0];
                String name = token(s, pos);
                int equals = 0;
                // Counting the '=' signs tells token68 padding from a parameter's single '='.
                while (pos[0] < s.length() && s.charAt(pos[0]) == '=') {
                    equals++;
                    pos[0]++;
                }
                skip(s, pos, false);
                boolean ends = pos[0] >= s.length() || s.charAt(pos[0]) == ',';
                if (name.isEmpty() || equals == 0) {
                    // Not a parameter: the next challenge starts here.
                    pos[0] = start;
                    break;
                }
                // Only the first item can be a token68: "Bearer abc==" gives equals 2 and stores
                // {null: "abc=="}, and "Basic xyz=" at the end of the text gives ends true and
                // stores "xyz=".
                if (params.isEmpty() && (equals > 1 || ends)) {
                    params.put(null, name + "=".repeat(equals));
                    break;
                }
                String value;
                if (pos[0] < s.length() && s.charAt(pos[0]) == '"') {
                    value = quoted(s, pos);
                } else {
                    value = token(s, pos);
                }
                // A repeated parameter name replaces the earlier value.
                params.put(name.toLowerCase(Locale.US), value);
                skip(s, pos, false);
                if (pos[0] < s.length() && s.charAt(pos[0]) == ',') {
                    pos[0]++;
                    skip(s, pos, false);
                    // A following scheme (a token not followed by '=') ends this challenge.
                    int mark = pos[0];
                    token(s, pos);
                    skip(s, pos, false);
                    boolean isParam = pos[0] < s.length() && s.charAt(pos[0]) == '=';
                    // For "Basic realm=a, Digest nonce=b" the peek reads "Digest" and finds 'n'
                    // rather than '=', so the cursor goes back to "Digest" and the loop breaks.
                    pos[0] = mark;
                    if (!isParam) {
                        break;
                    }
                }
            }
            out.add(new Challenge(scheme, params));
        }
    }

    private static void skip(String s, int[] pos, boolean commas) {
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]);
            if (c == ' ' || c == '\t' || (commas && c == ',')) {
                pos[0]++;
            } else {
                return;
            }
        }
    }

    private static String token(String s, int[] pos) {
        int start = pos[0];
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]);
            // The result is empty, with the cursor unmoved, when the cursor already sits on one of
            // these characters.
            if (c == ' ' || c == '\t' || c == ',' || c == '=' || c == '"') {
                break;
            }
            pos[0]++;
        }
        return s.substring(start, pos[0]);
    }

    private static String quoted(String s, int[] pos) {
        StringBuilder value = new StringBuilder();
        // The first step passes the opening quote; a backslash makes the next character literal.
        pos[0]++;
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]++);
            if (c == '"') {
                return value.toString();
            }
            if (c == '\\') {
                // A backslash as the last character leaves the string unterminated and falls
                // through to the throw.
                if (pos[0] >= s.length()) {
                    break;
                }
                c = s.charAt(pos[0]++);
            }
            value.append(c);
        }
        throw sneakyThrow(new EOFException("Unterminated quoted string"));
    }

    /**
     * The cast to T is erased, so the checked exception leaves without a throws clause; the return
     * type lets callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
