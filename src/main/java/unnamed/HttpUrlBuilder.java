/*
 * Collects URL parts in mutable fields and turns them into an HttpUrl. parse sets every field from
 * text, resolving input without a scheme against a base HttpUrl, encoding what is not already
 * encoded and collapsing dot segments. addPathSegment, addPathSegments and addQueryParameter
 * append encoded parts, and build checks scheme and host before HttpUrl copies the fields.
 * toString writes the string HttpUrl keeps, and HttpUrl.newBuilder parses that string again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds an HttpUrl: parse a whole or relative URL, then add path segments and query parameters,
 * which are percent-encoded here.
 */
public final class HttpUrlBuilder {
    /**
     * Escapes use upper-case hex: a space becomes %20, and "é" becomes %C3%A9.
     */
    private static final String HEX = "0123456789ABCDEF";
    /**
     * Contains '/', so addPathSegment("a/b") gives the single segment "a%2Fb".
     */
    private static final String PATH_SEGMENT_ENCODE_SET = " \"<>^`{}|/\\?#";
    /**
     * Contains '&', '=', '+' and '#', so a name or value can't split a pair: "a&b=c" becomes
     * "a%26b%3Dc".
     */
    private static final String QUERY_COMPONENT_ENCODE_SET = " !\"#$&'(),/:;<=>?@[]\\^`{|}~+";
    private static final String FRAGMENT_ENCODE_SET = " \"<>^`{}|";

    public String scheme;
    public String encodedUsername = "";
    public String encodedPassword = "";
    public String host;
    /**
     * -1 means the scheme's default, which effectivePort supplies.
     */
    public int port = -1;
    /**
     * Starts as one empty segment, the root path "/"; push replaces a trailing empty segment
     * instead of adding after it.
     */
    public final List<String> encodedPathSegments = new ArrayList<>();
    /**
     * null means the URL has no '?'; a bare "?" gives one name "" with a null value.
     */
    public List<String> encodedQueryNamesAndValues;
    public String encodedFragment;

    public HttpUrlBuilder() {
        encodedPathSegments.add("");
    }

    /**
     * Reads input, resolved against base when base is given and input has no scheme. Throws
     * IllegalArgumentException when the result is not an http or https URL with a host.
     */
    public HttpUrlBuilder parse(HttpUrl base, String input) {
        // Surrounding whitespace is dropped before the scheme is looked for.
        String text = input.trim();
        // -1 when no valid scheme comes before a colon: "/a:b" has none, because '/' is not a
        // letter.
        int schemeEnd = schemeEnd(text);
        if (schemeEnd < 0) {
            if (base == null) {
                throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but no scheme was found for "
                        + text);
            }
            // The resolved text carries the base's scheme, so the second lookup finds it.
            text = resolve(base, text);
            schemeEnd = schemeEnd(text);
        }
        String parsedScheme = text.substring(0, schemeEnd).toLowerCase(Locale.ROOT);
        if (!parsedScheme.equals("http") && !parsedScheme.equals("https")) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but was '" + parsedScheme + "'");
        }
        scheme = parsedScheme;
        String rest = text.substring(schemeEnd + 1);
        // "//" must follow the colon, so "http:example.com" is rejected.
        if (!rest.startsWith("//")) {
            throw new IllegalArgumentException("Invalid URL host: " + text);
        }
        rest = rest.substring(2);
        // The authority runs to the first '/', '?' or '#', or to the end of the text.
        int authorityEnd = indexOfAny(rest, "/?#", 0);
        String authority = rest.substring(0, authorityEnd);
        rest = rest.substring(authorityEnd);
        // The last '@' splits, so in "a@b@host" the user is "a@b", stored as "a%40b".
        int at = authority.lastIndexOf('@');
        encodedUsername = "";
        encodedPassword = "";
        if (at >= 0) {
            String userInfo = authority.substring(0, at);
            // The first colon splits user from password; later colons stay in the password as %3A.
            int colon = userInfo.indexOf(':');
            if (colon >= 0) {
                encodedUsername = encode(userInfo.substring(0, colon), " \"<>^`{}|/\\?#:@[]", true);
                encodedPassword = encode(userInfo.substring(colon + 1), " \"<>^`{}|/\\?#:@[]", true);
            } else {
                encodedUsername = encode(userInfo, " \"<>^`{}|/\\?#:@[]", true);
            }
            authority = authority.substring(at + 1);
        }
        // A bracketed IPv6 host only takes a port colon after ']': "[::1]:8080" gives port 8080,
        // "[::1]" none, "example.com:81" port 81.
        int portColon = authority.startsWith("[") ? authority.indexOf(':', authority.indexOf(']')) : authority.lastIndexOf(':');
        String hostText = portColon >= 0 ? authority.substring(0, portColon) : authority;
        port = -1;
        if (portColon >= 0) {
            try {
                // "host:" with nothing after the colon fails the parse and is reported as an
                // invalid port.
                port = Integer.parseInt(authority.substring(portColon + 1));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid URL port: " + authority.substring(portColon + 1));
            }
            // Only 1 to 65535 are allowed; port 0 is rejected.
            if (port <= 0 || port > 65535) {
                throw new IllegalArgumentException("Invalid URL port: " + port);
            }
        }
        hostText = percentDecode(hostText).toLowerCase(Locale.ROOT);
        if (hostText.isEmpty()) {
            throw new IllegalArgumentException("Invalid URL host: " + text);
        }
        // IPv6 brackets are stripped here; toString puts them back for any host containing ':'.
        host = hostText.startsWith("[") && hostText.endsWith("]") ? hostText.substring(1, hostText.length() - 1) : hostText;
        // The fragment is cut first, so a '?' inside it is not taken for a query.
        int fragmentStart = rest.indexOf('#');
        encodedFragment = null;
        if (fragmentStart >= 0) {
            encodedFragment = encode(rest.substring(fragmentStart + 1), FRAGMENT_ENCODE_SET, true);
            rest = rest.substring(0, fragmentStart);
        }
        int queryStart = rest.indexOf('?');
        encodedQueryNamesAndValues = null;
        if (queryStart >= 0) {
            encodedQueryNamesAndValues = new ArrayList<>();
            // The -1 limit keeps empty parts: "?a=1&&b" gives names "a", "", "b" with values "1",
            // null, null.
            for (String part : rest.substring(queryStart + 1).split("&", -1)) {
                int equals = part.indexOf('=');
                if (equals >= 0) {
                    // This narrower set keeps reserved characters as typed, and existing escapes
                    // stay.
                    encodedQueryNamesAndValues.add(encode(part.substring(0, equals), " \"'<>#", true));
                    encodedQueryNamesAndValues.add(encode(part.substring(equals + 1), " \"'<>#", true));
                } else {
                    encodedQueryNamesAndValues.add(encode(part, " \"'<>#", true));
                    encodedQueryNamesAndValues.add(null);
                }
            }
            rest = rest.substring(0, queryStart);
        }
        encodedPathSegments.clear();
        ArrayList<String> segments = new ArrayList<>();
        // No path gives the single root segment. Otherwise the leading '/' is dropped and a
        // trailing slash leaves an empty last segment: "/a/b/" gives a, b, "".
        String[] parts = rest.isEmpty() ? new String[] {""} : rest.substring(1).split("/", -1);
        // True while the last segment is an empty one added for a dot segment; the next real
        // segment replaces it.
        boolean placeholder = false;
        for (String part : parts) {
            String segment = encode(part, " \"<>^`{}|\\?#", true);
            // "/a/./b": "." after "a" adds "", and "b" then replaces it, giving a, b; a final "."
            // leaves "/a/".
            if (segment.equals(".") || segment.equalsIgnoreCase("%2e")) {
                if (segments.isEmpty() || !segments.get(segments.size() - 1).isEmpty()) {
                    segments.add("");
                    placeholder = true;
                }
            } else if (segment.equals("..") || segment.equalsIgnoreCase("%2e.") || segment.equalsIgnoreCase(".%2e")
                    || segment.equalsIgnoreCase("%2e%2e")) {
                // "/a/b/../c": ".." drops "b" and adds "", then "c" replaces that, giving a, c. At
                // the root, "/../x" gives just x.
                if (placeholder) {
                    segments.remove(segments.size() - 1);
                }
                if (!segments.isEmpty()) {
                    segments.remove(segments.size() - 1);
                }
                segments.add("");
                placeholder = true;
            } else {
                if (placeholder) {
                    segments.remove(segments.size() - 1);
                }
                segments.add(segment);
                placeholder = false;
            }
        }
        if (segments.isEmpty()) {
            segments.add("");
        }
        encodedPathSegments.addAll(segments);
        return this;
    }

    /** Adds one path segment; "/" and other reserved characters in it are encoded. */
    public HttpUrlBuilder addPathSegment(String segment) {
        push(encode(segment, PATH_SEGMENT_ENCODE_SET, false));
        return this;
    }

    /** Adds the slash-separated segments of segments; a trailing slash leaves an empty last segment. */
    public HttpUrlBuilder addPathSegments(String segments) {
        // Not treated as already encoded, so every '%' becomes %25; a leading "/" first pushes an
        // empty segment.
        for (String segment : segments.split("/", -1)) {
            push(encode(segment, " \"<>^`{}|\\?#", false));
        }
        return this;
    }

    public HttpUrlBuilder addQueryParameter(String name, String value) {
        if (encodedQueryNamesAndValues == null) {
            encodedQueryNamesAndValues = new ArrayList<>();
        }
        encodedQueryNamesAndValues.add(encode(name, QUERY_COMPONENT_ENCODE_SET, false));
        // A null value leaves a name without '=': ("flag", null) gives "?flag".
        encodedQueryNamesAndValues.add(value == null ? null : encode(value, QUERY_COMPONENT_ENCODE_SET, false));
        return this;
    }

    public HttpUrl build() {
        // A builder that never parsed has no scheme or host and fails here.
        if (scheme == null) {
            throw new IllegalStateException("scheme == null");
        }
        if (host == null) {
            throw new IllegalStateException("host == null");
        }
        return new HttpUrl(this);
    }

    int effectivePort() {
        return port != -1 ? port : "https".equals(scheme) ? 443 : 80;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(scheme).append("://");
        // User info appears only when non-empty; a password alone gives ":p@".
        if (!encodedUsername.isEmpty() || !encodedPassword.isEmpty()) {
            result.append(encodedUsername);
            if (!encodedPassword.isEmpty()) {
                result.append(':').append(encodedPassword);
            }
            result.append('@');
        }
        result.append(host.indexOf(':') >= 0 ? "[" + host + "]" : host);
        int effective = effectivePort();
        if (effective != ("https".equals(scheme) ? 443 : 80)) {
            result.append(':').append(effective);
        }
        // Each segment gets a leading '/', so the list with one empty segment gives "/" and a, ""
        // gives "/a/".
        for (String segment : encodedPathSegments) {
            result.append('/').append(segment);
        }
        if (encodedQueryNamesAndValues != null) {
            result.append('?');
            appendQuery(result, encodedQueryNamesAndValues);
        }
        if (encodedFragment != null) {
            result.append('#').append(encodedFragment);
        }
        return result.toString();
    }

    static void appendQuery(StringBuilder out, List<String> namesAndValues) {
        // Pairs are joined with '&'; a null value drops the '='.
        for (int i = 0; i + 1 < namesAndValues.size(); i += 2) {
            if (i > 0) {
                out.append('&');
            }
            out.append(namesAndValues.get(i));
            String value = namesAndValues.get(i + 1);
            if (value != null) {
                out.append('=').append(value);
            }
        }
    }

    /** Decodes %XX escapes as UTF-8; malformed escapes are kept as they are. */
    static String percentDecode(String encoded) {
        if (encoded.indexOf('%') < 0) {
            return encoded;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] raw = encoded.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            // Needs two hex digits after '%': "a%20b" gives "a b", while "%4" and "%zz" are copied
            // as they are. The bytes are read back as UTF-8, so "%C3%A9" gives "é".
            if (raw[i] == '%' && i + 2 < raw.length
                    && Character.digit(raw[i + 1], 16) >= 0 && Character.digit(raw[i + 2], 16) >= 0) {
                bytes.write(Character.digit(raw[i + 1], 16) * 16 + Character.digit(raw[i + 2], 16));
                i += 2;
            } else {
                bytes.write(raw[i]);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * An empty last segment, the root or a trailing slash, is overwritten; any other last segment
     * is kept and the new one added.
     */
    private void push(String segment) {
        int last = encodedPathSegments.size() - 1;
        if (last >= 0 && encodedPathSegments.get(last).isEmpty()) {
            encodedPathSegments.set(last, segment);
        } else {
            encodedPathSegments.add(segment);
        }
    }

    /**
     * Percent-encodes controls, non-ASCII and the characters in encodeSet as UTF-8 bytes. With
     * alreadyEncoded, valid %XX escapes are kept.
     */
    private static String encode(String input, String encodeSet, boolean alreadyEncoded) {
        StringBuilder out = new StringBuilder();
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes non-ASCII UTF-8 bytes 128 to 255, so the b >= 0x7f test escapes them.
            int b = bytes[i] & 0xff;
            if (b == '%') {
                // A valid escape keeps its '%', and its two hex digits pass through on the next
                // steps, since no encode set holds hex digits.
                boolean escape = alreadyEncoded && i + 2 < bytes.length
                        && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0;
                if (escape) {
                    out.append('%');
                } else {
                    // A lone '%' is escaped: "100%" becomes "100%25".
                    out.append("%25");
                }
            } else if (b < 0x20 || b >= 0x7f || encodeSet.indexOf(b) >= 0) {
                // For example, a space in the set gives "%20" and DEL gives "%7F".
                out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    private static int schemeEnd(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ':') {
                return i > 0 ? i : -1;
            }
            boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            boolean other = i > 0 && ((c >= '0' && c <= '9') || c == '+' || c == '-' || c == '.');
            if (!letter && !other) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the text length when none is found, so substring then takes the whole text.
     */
    private static int indexOfAny(String text, String chars, int from) {
        for (int i = from; i < text.length(); i++) {
            if (chars.indexOf(text.charAt(i)) >= 0) {
                return i;
            }
        }
        return text.length();
    }

    /** Resolves a relative reference against base, as a browser would. */
    private static String resolve(HttpUrl base, String reference) {
        if (reference.startsWith("//")) {
            return base.scheme + ":" + reference;
        }
        String origin = base.url.substring(0, base.url.indexOf('/', base.scheme.length() + 3) < 0
                ? base.url.length() : base.url.indexOf('/', base.scheme.length() + 3));
        if (reference.startsWith("/")) {
            return origin + reference;
        }
        String basePath = base.encodedPath();
        String query = base.encodedQuery();
        // An empty reference gives the base without its fragment.
        if (reference.isEmpty()) {
            return origin + basePath + (query == null ? "" : "?" + query);
        }
        if (reference.startsWith("?")) {
            // "?x" keeps the base path and replaces the query.
            return origin + basePath + reference;
        }
        if (reference.startsWith("#")) {
            // "#f" keeps the base path and query and replaces only the fragment.
            return origin + basePath + (query == null ? "" : "?" + query) + reference;
        }
        // Replaces the last path segment: base "/a/b" with "c" gives "/a/c"; parse then collapses
        // any dot segments.
        return origin + basePath.substring(0, basePath.lastIndexOf('/') + 1) + reference;
    }
}
