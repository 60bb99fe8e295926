package unnamed;

import java.io.InputStream;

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

    public HttpRequest(String method, String uri, String path, HttpHeaders headers, InputStream input) {
        this.method = method;
        this.uri = uri;
        this.path = path;
        this.headers = headers;
        this.input = input;
    }
}
