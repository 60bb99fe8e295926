package unnamed;

import java.io.InputStream;
import java.util.function.Supplier;

/**
 * One request of the transfer server, as HttpServer parsed it: the method, the request target
 * with its query, the path without the query, the header lines and the body (at most
 * Content-Length bytes of the connection).
 */
public final class HttpRequest {
    public final String method;
    public final String uri;
    public final String path;
    public final HttpHeaders headers;
    public final InputStream input;
    /** A body handed over in parts (a StreamingBody) instead of input; null for a plain request. */
    public RequestBody body;
    /** Looks up the pairing session the request belongs to. */
    public Supplier<SessionInfo> session;
    /** Told when a streamed body has ended. */
    public UploadCompletionHandler completionHandler;

    public HttpRequest(String method, String uri, String path, HttpHeaders headers, InputStream input) {
        this.method = method;
        this.uri = uri;
        this.path = path;
        this.headers = headers;
        this.input = input;
    }
}
