/*
 * WebDAV client whose HTTP client does no redirect following or retrying on its own; execute()
 * makes those decisions. Operations check that paths stay under the root URL, send a request
 * through execute(), and turn unexpected statuses into coded DavExceptions. execute() retries an
 * idempotent request once after a dropped connection and follows redirects only within the root,
 * never from https to another scheme. Operations close their response before returning, except
 * openRead, whose StreamCloser takes it over. After close(), ensureOpen refuses further work.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

import javax.net.ssl.SSLException;

public final class WebDavClient implements Closeable {
    /**
     * Content type sent with the PROPFIND body.
     */
    public static final MediaType XML_TYPE = MiscUtils.parseMediaType("application/xml; charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MiscUtils.parseMediaType("application/octet-stream");
    /**
     * Asks for display name, resource type, length, last-modified time, content type and ETag of
     * each resource.
     */
    public static final byte[] PROPFIND_BODY = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:prop><d:displayname/><d:resourcetype/>"
            + "<d:getcontentlength/><d:getlastmodified/><d:getcontenttype/>"
            + "<d:getetag/></d:prop></d:propfind>").getBytes(StandardCharsets.UTF_8);

    public final ApiHttpClient client;
    public final DavUrl rootUrl;
    /**
     * Set once by close(). It is volatile so that ensureOpen sees it from other threads.
     */
    public volatile boolean closed;

    /**
     * The root is stored in directory form, which checkPath and the redirect check compare
     * against. The digest authenticator is installed both as the authenticator and as an
     * interceptor.
     */
    public WebDavClient(DavUrl root, WebDavCredentials credentials) {
        rootUrl = root.asDirectory();
        DigestAuthenticator interceptor = new DigestAuthenticator(credentials);
        // Request limits, manual redirect handling and timeouts
        Dispatcher dispatcher = new Dispatcher();
        // At most 8 concurrent requests overall and 4 per host.
        dispatcher.setMaxRequests(8);
        dispatcher.setMaxRequestsPerHost(4);
        ApiHttpClientBuilder builder = new ApiHttpClientBuilder();
        builder.dispatcher = dispatcher;
        builder.authenticator = interceptor;
        builder.interceptors.add(interceptor);
        // With redirects and retries switched off, execute() can vet every redirect target and
        // control the single retry.
        builder.followRedirects = false;
        builder.followSslRedirects = false;
        builder.retryOnConnectionFailure = false;
        builder.setConnectTimeout(15L);
        builder.setReadTimeout(60L);
        builder.setWriteTimeout(60L);
        client = new ApiHttpClient(builder);
    }

    /**
     * Sends a Depth 0 PROPFIND and returns the entry whose href is the same path, ignoring a
     * trailing slash. If the 207 lacks that entry, it throws code 3, the same code a 404 maps to.
     */
    public final DavResource statResource(DavUrl path) {
        try {
            checkPath(path);
            ArrayList<DavResource> resources = propfind(path, "0");
            for (DavResource resource : resources) {
                if (isSamePath(resource.href, path)) {
                    return resource;
                }
            }
            throw new DavException("WebDAV resource was not returned by PROPFIND", 3);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Opens a GET stream, optionally ranged; an expectedStart below zero means no range is
     * expected. A 200 is always accepted, but a 206 only when a range was expected and
     * Content-Range starts there. Example: Range bytes=100-, expectedStart 100 and a reply of 206
     * bytes 100-999/1000 gives a partial stream. The same reply with expectedStart -1 is rejected
     * with code 12.
     */
    public final StreamCloser openRead(DavUrl path, String range, long expectedStart) {
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.url(path.uri.toASCIIString());
            builder.get();
            if (range != null) {
                builder.header("Range", range);
            }
            Response response = execute(new Request(builder));
            Headers headers = response.headers;
            boolean partial = response.code == 206;
            // Any status other than 200 or 206 closes the response and throws the mapped
            // DavException.
            if (!partial && response.code != 200) {
                DavException error = toWebDavException(response);
                response.close();
                throw error;
            }
            ContentBody body = response.body;
            if (body == null) {
                response.close();
                throw new DavException(
                        "WebDAV GET response has no body", 12);
            }
            boolean expectRange = expectedStart >= 0L;
            TimeSpan contentRange = parseContentRange(headers.get("Content-Range"));
            boolean validRange = !partial || (expectRange
                    && contentRange != null && contentRange.startTimeUs == expectedStart);
            if (!validRange) {
                response.close();
                throw new DavException(
                        "WebDAV server returned an invalid byte range",
                        12);
            }
            // StreamCloser gets true only for an accepted 206. With a 200 the stream starts at the
            // resource's first byte.
            partial = expectRange && response.code == 206;
            if (contentRange == null) {
                parseContentRangeTotal(headers.get("Content-Range"));
            }
            InputStream stream = body.byteStream();
            String contentType = headers.get("Content-Type");
            String etag = headers.get("ETag");
            // The response stays open here; the returned StreamCloser owns it together with its
            // stream.
            return new StreamCloser(stream, response, partial);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Sends MKCOL with an empty body to the directory form of the path. Only 201 counts as
     * success, so a 405 reply, for example, throws code 4.
     */
    public final void createDirectory(DavUrl directory) {
        RequestBuilder builder = new RequestBuilder();
        checkPath(directory);
        builder.url(directory.asDirectory().uri.toASCIIString());
        builder.method("MKCOL", RequestBody.create(new byte[0], null));
        Response response = execute(new Request(builder));
        try {
            expectStatus(response, 201);
        } catch (Throwable error) {
            // On failure the response is still closed. A close error is attached as suppressed, so
            // the status error is the one that propagates.
            try {
                response.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        response.close();
    }

    /**
     * A source reporting a negative length is rejected before any request is sent.
     */
    public final void upload(DavUrl path, StreamSource2 source) {
        if (source.length() < 0) {
            Log2.throwIllegalArgument("Invalid WebDAV upload source");
            return;
        }
        checkPath(path);
        MediaType parsedType = null;
        try {
            parsedType = MiscUtils.parseMediaType("application/octet-stream");
        } catch (IllegalArgumentException ignored) {
        }
        // Uses the constant if parsing returned nothing or threw.
        MediaType uploadType = parsedType == null ? OCTET_STREAM_TYPE : parsedType;
        WebDavUploadBody body = new WebDavUploadBody(source, uploadType);
        RequestBuilder builder = new RequestBuilder();
        builder.url(path.uri.toASCIIString());
        builder.method("PUT", body);
        // "If-None-Match: *" asks the server to refuse the PUT when the target exists, and a 412
        // reply maps to code 6.
        builder.header("If-None-Match", "*");
        Response response = execute(new Request(builder));
        try {
            expectStatus(response, 200, 201, 204);
        } catch (Throwable error) {
            try {
                response.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        response.close();
    }

    /**
     * DELETE with an empty body; 200, 202 and 204 are accepted.
     */
    public final void delete(DavUrl path) {
        RequestBuilder builder = new RequestBuilder();
        checkPath(path);
        builder.url(path.uri.toASCIIString());
        builder.method("DELETE", RequestBody.EMPTY);
        Response response = execute(new Request(builder));
        try {
            expectStatus(response, 200, 202, 204);
        } catch (Throwable error) {
            try {
                response.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        response.close();
    }

    /**
     * Checks the root in two steps. OPTIONS must answer 2xx or 405, and its Allow and DAV header
     * values are split into token sets. Then a Depth 0 PROPFIND of the root must succeed, or
     * statResource throws.
     */
    public final void probe() throws DavException {
        ensureOpen();
        LinkedHashSet<String> methods = new LinkedHashSet<>();
        LinkedHashSet<String> classes = new LinkedHashSet<>();
        RequestBuilder builder = new RequestBuilder();
        DavUrl root = this.rootUrl;
        builder.url(root.uri.toASCIIString());
        builder.method("OPTIONS", null);
        Response response = execute(new Request(builder));
        Headers headers = response.headers;
        try {
            // A 405 passes this check, but any other status outside 200 to 299 throws the mapped
            // DavException.
            if (response.code != 405 && (response.code < 200 || response.code >= 300)) {
                throw toWebDavException(response);
            }
            String allow = headers.get("Allow");
            splitTokens(allow, methods);
            String dav = headers.get("DAV");
            splitTokens(dav, classes);
            String ranges = headers.get("Accept-Ranges");
            if (ranges != null) {
                ranges.toLowerCase(Locale.ROOT).contains("bytes");
            }
        } catch (Throwable error) {
            try {
                response.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        // The OPTIONS response is closed before statResource sends its own request.
        response.close();
        statResource(root);
        NameUtils.toList(methods);
        NameUtils.toList(classes);
    }

    /**
     * Only the first call does the work: it cancels queued and running calls, evicts pooled
     * connections and shuts down the dispatcher's executor. Later calls return at once.
     */
    @Override
    public final void close() {
        if (closed) return;
        closed = true;
        client.dispatcher.cancelAll();
        client.connectionPool.evictAll();
        java.util.concurrent.ExecutorService executor = client.dispatcher.executorService();
        executor.shutdown();
    }

    /**
     * Sends the caller's method with Destination, Overwrite T or F, and Depth infinity. Both paths
     * must lie under the root, and only 201 or 204 is accepted.
     */
    public final void move(String method, DavUrl source, DavUrl destination,
                           boolean overwrite) {
        checkPath(source);
        checkPath(destination);
        RequestBuilder builder = new RequestBuilder();
        builder.url(source.uri.toASCIIString());
        builder.header("Destination", destination.uri.toASCIIString());
        builder.header("Overwrite", overwrite ? "T" : "F");
        builder.header("Depth", "infinity");
        RequestBody body = RequestBody.create(new byte[0], null);
        builder.method(method, body);
        Request request = new Request(builder);
        Response response = execute(request);
        try {
            expectStatus(response, 201, 204);
        } catch (Throwable error) {
            try {
                response.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        response.close();
    }

    /**
     * Runs a request, deciding retries and redirects here. Each retry and each followed redirect
     * adds one to redirectCount, which allows five in total. Example: after one retry and two
     * redirects the count is 3. Two more redirects are then followed, and a further one is refused
     * as excessive.
     */
    public final Response execute(Request request) {
        try {
            ensureOpen();
            Response response = null;
            int retryCount = 0;
            int redirectCount = 0;
            while (true) {
                HttpUrl currentUrl = request.url;
                String method = request.method;
                // This is reached, for example, when the single retry comes after five redirects
                // and pushes the count to 6.
                if (redirectCount > 5) {
                    throw new DavException(
                            "Too many WebDAV redirects", 12);
                }
                if (response == null) {
                    try {
                        ApiHttpClient apiClient = client;
                        HttpCall call = new HttpCall(apiClient, request);
                        response = call.execute();
                    } catch (IOException exception) {
                        // Not retried: a second failure, a non-idempotent method, a TLS failure
                        // (code 9) or a timeout (code 10). Other failures caught here become code
                        // 11.
                        if ((retryCount != 0 || !isIdempotent(method))
                                || exception instanceof SSLException
                                || exception instanceof SocketTimeoutException) {
                            throw !(exception instanceof SSLException) ?
                                    (exception instanceof SocketTimeoutException ? new DavException(10, exception, "WebDAV request timed out") :
                                    new DavException(11, exception, "WebDAV network request failed")) :
                                            new DavException(9, exception, "WebDAV TLS connection failed");
                        }
                        // Only a cause chain containing an EOFException or SocketException counts
                        // as a dropped connection worth retrying; anything else becomes code 11.
                        Throwable cause = exception;
                        boolean eofOrSocket = false;
                        do {
                            if (cause instanceof EOFException || cause instanceof SocketException) {
                                eofOrSocket = true;
                                break;
                            }
                            cause = cause.getCause();
                        } while (cause != null);
                        if (!eofOrSocket) {
                            throw new DavException(11, exception, "WebDAV network request failed");
                        }
                        // A dropped connection is retried once; the retry also counts toward the redirect limit
                        retryCount++;
                        redirectCount++;
                        continue;
                    }
                }
                Response currentResponse = response;
                boolean isRedirect = false;
                // 303 and the other 3xx codes are not followed and go back to the caller as
                // ordinary responses.
                switch (currentResponse.code) {
                    case 301:
                    case 302:
                    case 307:
                    case 308:
                        isRedirect = true;
                    default:
                        break;
                }
                if (!isRedirect) {
                    return response;
                }
                String location = response.headers.get("Location");
                if (location == null) location = null;
                String loc = location;
                // The redirect is refused when Location is missing, when five redirects have
                // already been followed, or when the method is not idempotent.
                if (loc == null || redirectCount == 5 || !isIdempotent(method)) {
                    response.close();
                    throw new DavException(
                            "Unsafe or excessive WebDAV redirect", 12);
                }
                DavUrl redirectPath;
                try {
                    // A relative Location is resolved against the URL that produced this response.
                    DavUrl current = DavUrl.fromString(currentUrl.url);
                    redirectPath = DavUrl.resolve(current, loc);
                } catch (IllegalArgumentException exception) {
                    response.close();
                    throw new DavException(
                            12, exception, "Invalid WebDAV redirect");
                }
                URI nextUrl = redirectPath.uri;
                // The target must stay under the root URL, and a request that used https may only
                // be redirected to https.
                if (!redirectPath.contains(rootUrl) ||
                        ("https".equalsIgnoreCase(currentUrl.scheme) && !"https".equalsIgnoreCase(nextUrl.getScheme()))) {
                    response.close();
                    throw new DavException(
                            "WebDAV redirect leaves the configured connection",
                            12);
                }
                // The redirect response is closed first. The rebuilt request keeps its method,
                // other headers and body, but takes the new URL.
                response.close();
                RequestBuilder builder = request.newBuilder();
                builder.url(nextUrl.toASCIIString());
                // Credentials are not forwarded to the redirect target
                builder.headers.removeAll("Authorization");
                request = new Request(builder);
                redirectCount++;
                response = null;
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Sends PROPFIND with the caller's Depth (statResource passes "0"), and only 207 is accepted.
     * The body is parsed against path and root while the response is still open, and only then is
     * the response closed.
     */
    public final ArrayList<DavResource> propfind(DavUrl path, String depth) throws DavException {
        ensureOpen();
        RequestBuilder builder = new RequestBuilder();
        builder.url(path.uri.toASCIIString());
        builder.header("Depth", depth);
        builder.method("PROPFIND", RequestBody.create(PROPFIND_BODY, XML_TYPE));
        Response response = execute(new Request(builder));
        ArrayList<DavResource> resources;
        try {
            expectStatus(response, 207);
            ContentBody body = response.body;
            if (body == null) {
                throw new DavException(
                        "WebDAV PROPFIND response has no body", 12);
            }
            InputStream stream = body.byteStream();
            resources = MediaAdapter.parseMultistatus(stream, path, rootUrl);
        } catch (Throwable error) {
            try {
                response.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        response.close();
        return resources;
    }

    /**
     * Returns if the response code matches any listed status, and otherwise throws the mapped
     * DavException. Example: a DELETE answered with 404 throws code 3.
     */
    public static void expectStatus(Response response, int... statuses) {
        try {
            for (int status : statuses) {
                if (response.code == status) return;
            }
            throw toWebDavException(response);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Maps an HTTP status to the client's error code
    public static DavException toWebDavException(Response response) {
        int code = response.code;
        int error;
        switch (code) {
            case 401: error = 1; break;
            case 403: error = 2; break;
            case 404: error = 3; break;
            case 405: error = 4; break;
            case 409: error = 5; break;
            case 412: error = 6; break;
            case 423: error = 7; break;
            case 507: error = 8; break;
            default:
                // Unlisted 5xx statuses give 13, and every other unlisted status gives 12. For
                // example, 500 gives 13 and 400 gives 12.
                error = code >= 500 ? 13 : 12;
                break;
        }
        return new DavException(
                Strings.concat("WebDAV request failed with HTTP ", code), error);
    }

    /**
     * Equal when the origins match and the raw paths match after one trailing slash is removed, so
     * /dav/a/ equals /dav/a. A null right side is never equal.
     */
    public static boolean isSamePath(DavUrl left, DavUrl right) {
        if (right == null || !left.sameOrigin(right)) return false;
        return normalizePath(left.uri.getRawPath())
                .equals(normalizePath(right.uri.getRawPath()));
    }

    /**
     * Only these four methods are retried after a dropped connection or followed across redirects.
     */
    public static boolean isIdempotent(String method) {
        return "GET".equals(method) || "HEAD".equals(method)
                || "OPTIONS".equals(method) || "PROPFIND".equals(method);
    }

    /**
     * Adds trimmed, non-blank tokens of a comma-separated header, keeping first-seen order without
     * duplicates. Example: "GET, PUT,,GET" adds GET and PUT, and a null header adds nothing.
     */
    public static void splitTokens(String value, LinkedHashSet<String> output) {
        if (value == null) return;
        String[] tokens = value.split(",");
        for (String token : tokens) {
            if (!token.trim().isEmpty()) output.add(token.trim());
        }
    }

    private static long parseContentRangeTotal(String value) {
        if (value == null) return -1L;
        int slash = value.lastIndexOf('/');
        if (slash < 0 || slash >= value.length() - 1) return -1L;
        String total = value.substring(slash + 1).trim();
        if ("*".equals(total)) return -1L;
        try { return Long.parseLong(total); }
        catch (NumberFormatException ignored) { return -1L; }
    }

    /**
     * Parses "bytes start-stop/total", matching the unit case-insensitively, into TimeSpan(start,
     * total), with total -1 for "*". It returns null when the text is malformed, start is
     * negative, stop is below start, or stop reaches a known total. Example: bytes 100-199/1000
     * gives start 100, while bytes 100-1000/1000 gives null.
     */
    private static TimeSpan parseContentRange(String value) {
        if (value == null || !value.regionMatches(true, 0, "bytes ", 0, 6)) {
            return null;
        }
        int dash = value.indexOf('-', 6);
        int slash = value.indexOf('/', dash + 1);
        if (dash < 0 || slash < 0) {
            return null;
        }
        try {
            long start = Long.parseLong(value.substring(6, dash).trim());
            long stop = Long.parseLong(value.substring(dash + 1, slash).trim());
            String totalText = value.substring(slash + 1).trim();
            long total = "*".equals(totalText) ? -1L : Long.parseLong(totalText);
            if (start < 0 || stop < start || (total >= 0 && stop >= total)) {
                return null;
            }
            return new TimeSpan(start, total);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Null, empty and "/" all become "/". Otherwise at most one trailing slash is removed, so /a//
     * becomes /a/.
     */
    public static String normalizePath(String path) {
        if (path == null || path.isEmpty() || "/".equals(path)) return "/";
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public final void ensureOpen() {
        if (closed) {
            TypedDispatcher.throwIllegalState("WebDAV client is closed");
        }
    }

    /**
     * Runs the closed check, then rejects a null path or one outside the root URL.
     */
    public final void checkPath(DavUrl path) {
        ensureOpen();
        if (path == null || !path.contains(rootUrl)) {
            Log2.throwIllegalArgument("WebDAV path leaves the configured root");
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original Throwable is rethrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
