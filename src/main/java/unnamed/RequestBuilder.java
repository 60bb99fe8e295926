/*
 * Gathers a request's URL, method, headers and body for Request, which reads these public fields
 * directly. Most setters return the builder so calls chain; method checks that a body goes only
 * with a verb that allows one and is present where one is required. Headers live in a HeaderList
 * as one flat list of name, value, name, value, and each build() copies them into a new Headers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parts of a Request. The method defaults to GET; a body may only go with a method
 * that permits one.
 */
public final class RequestBuilder {
    public HttpUrl url;
    public String method = "GET";
    public HeaderList headers = new HeaderList();
    public RequestBody body;

    /** Parses url; ws: and wss: are read as http: and https:. */
    public RequestBuilder url(String url) {
        String text = url;
        if (text.regionMatches(true, 0, "ws:", 0, 3)) {
            text = "http:" + text.substring(3);
        } else if (text.regionMatches(true, 0, "wss:", 0, 4)) {
            text = "https:" + text.substring(4);
        }
        // Parse errors come from HttpUrlBuilder and are not caught here, so the current url stays
        // unchanged when parsing throws.
        this.url = new HttpUrlBuilder().parse(null, text).build();
        return this;
    }

    public void setUrl$okhttp(HttpUrl url) {
        this.url = url;
    }

    /** Replaces every header of this name. */
    public RequestBuilder header(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    public RequestBuilder get() {
        return method("GET", null);
    }

    public RequestBuilder method(String method, RequestBody body) {
        if (method == null || method.isEmpty()) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        // The checks are case-sensitive: "post" neither needs a body nor is barred from one, so it
        // passes with or without a body.
        boolean needsBody = method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                || method.equals("PROPPATCH") || method.equals("REPORT");
        boolean permitsBody = !method.equals("GET") && !method.equals("HEAD");
        if (body == null && needsBody) {
            throw new IllegalArgumentException("method " + method + " must have a request body.");
        }
        // GET and HEAD with a body fail here; DELETE, OPTIONS and other verbs may go either way.
        if (body != null && !permitsBody) {
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        }
        this.method = method;
        this.body = body;
        return this;
    }

    public Request build() {
        return new Request(this);
    }

    /** The headers being collected, as alternating names and values. */
    public static final class HeaderList {
        private final List<String> namesAndValues = new ArrayList<>();

        public HeaderList add(String name, String value) {
            checkName(name);
            if (value == null) {
                throw new NullPointerException("value for name " + name + " == null");
            }
            namesAndValues.add(name);
            // Values are stored trimmed, so " a " is kept as "a"; names are stored as given.
            namesAndValues.add(value.trim());
            return this;
        }

        public HeaderList set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public HeaderList removeAll(String name) {
            // Names match ignoring case; after a pair is removed, i steps back by 2 so the loop's
            // += 2 revisits the same slot, which now holds the next pair.
            for (int i = 0; i < namesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    namesAndValues.remove(i);
                    namesAndValues.remove(i);
                    i -= 2;
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(namesAndValues.toArray(new String[0]));
        }

        private static void checkName(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // Rejects control characters, space, DEL and anything above it, e.g. "X Id" or a
                // non-ASCII letter.
                if (c <= ' ' || c >= 0x7f) {
                    throw new IllegalArgumentException("Unexpected char in header name: " + name);
                }
            }
        }
    }
}
