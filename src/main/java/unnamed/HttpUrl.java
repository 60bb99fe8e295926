package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An http or https URL split into its parts. Path segments and query parts are kept in their
 * percent-encoded form; url is the whole URL as a string.
 */
public final class HttpUrl {
    public final String scheme;
    public final String username;
    public final String password;
    public final String host;
    public final int port;
    public final List<String> encodedPathSegments;
    /** Alternating encoded names and values; a null value is a name without "=". Null if no query. */
    public final List<String> encodedQueryNamesAndValues;
    public final String encodedFragment;
    public final String url;

    public HttpUrl(HttpUrlBuilder builder) {
        this.scheme = builder.scheme;
        this.username = HttpUrlBuilder.percentDecode(builder.encodedUsername);
        this.password = HttpUrlBuilder.percentDecode(builder.encodedPassword);
        this.host = builder.host;
        this.port = builder.effectivePort();
        this.encodedPathSegments = Collections.unmodifiableList(new ArrayList<>(builder.encodedPathSegments));
        this.encodedQueryNamesAndValues = builder.encodedQueryNamesAndValues == null ? null
                : Collections.unmodifiableList(new ArrayList<>(builder.encodedQueryNamesAndValues));
        this.encodedFragment = builder.encodedFragment;
        this.url = builder.toString();
    }

    public HttpUrlBuilder newBuilder() {
        HttpUrlBuilder builder = new HttpUrlBuilder();
        builder.parse(null, url);
        return builder;
    }

    public String encodedPath() {
        StringBuilder path = new StringBuilder();
        for (String segment : encodedPathSegments) {
            path.append('/').append(segment);
        }
        return path.toString();
    }

    public String encodedQuery() {
        if (encodedQueryNamesAndValues == null) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        HttpUrlBuilder.appendQuery(query, encodedQueryNamesAndValues);
        return query.toString();
    }

    public URI toUri() {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HttpUrl && ((HttpUrl) other).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }

    /** The url without user info, path, query or fragment, for logs: "https://host/...". */
    public String toRedactedString() {
        boolean defaultPort = port == ("https".equals(scheme) ? 443 : 80);
        return scheme + "://" + host + (defaultPort ? "" : ":" + port) + "/...";
    }
}
