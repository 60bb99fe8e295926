/*
 * Holds an HTTP request built from a RequestBuilder, and can turn back into a builder that copies
 * it.
 */
package unnamed;

/**
 * An HTTP request as RequestBuilder left it: URL, method, headers and an optional body.
 */
public final class Request {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;

    public Request(RequestBuilder builder) {
        // The URL is the only part a request must have; the body may stay null.
        if (builder.url == null) {
            throw new IllegalStateException("url == null");
        }
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        this.body = builder.body;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public RequestBuilder newBuilder() {
        RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        builder.method = method;
        builder.body = body;
        // Headers are copied pair by pair into the new builder's own list, so editing that builder
        // leaves this request's headers as they are; a trailing unpaired entry is skipped.
        String[] namesAndValues = headers.namesAndValues;
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            builder.headers.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        return builder;
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }
}
