/*
 * Reads one request per connection, answers it and closes the socket. serve parses the request
 * line and headers, wraps the body in a LimitedStream of Content-Length bytes, then tries routes
 * in list order; HEAD requests are matched against GET routes, and their HttpResponse2 writes only
 * the head. A handler may set a completion handler on the request; serve then feeds the rest of
 * the connection through the StreamingBody and reports the outcome before ending the response.
 * routes must hold a list before routes are added, and after stop later requests get 503.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The transfer server's routing: each route is a method, a path pattern that must match the whole
 * path, and its handler. One connection carries one request.
 */
public final class HttpServer {
    /** Answers one request; the handler must end the response. */
    public interface Handler {
        /**
         * An IOException thrown here reaches the catch at the end of serve, so the socket is
         * closed without ending the response.
         */
        void handle(HttpRequest request, HttpResponse2 response) throws IOException;
    }

    /**
     * Matching compares method with equals, so it is case-sensitive, and pattern must match the
     * whole path, not a prefix.
     */
    public static final class Route {
        public final String method;
        public final Pattern pattern;
        public final Handler handler;

        public Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /**
     * Searched in insertion order, so the first added route wins when patterns overlap; addRoute
     * appends to it.
     */
    public List<Route> routes;
    /**
     * volatile so a stop called on another thread is seen by threads running serve; it is checked
     * only after a request's headers are read.
     */
    public volatile boolean stopped;

    /**
     * A GET route also serves HEAD, because serve looks HEAD requests up under GET.
     */
    public void get(String regex, Handler handler) {
        addRoute("GET", regex, handler);
    }

    public void addRoute(String method, String regex, Handler handler) {
        // The regex is compiled once here, so a bad pattern throws at registration, not per
        // request.
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    /**
     * Open connections and running handlers go on; only later requests become 503.
     */
    public void stop() {
        stopped = true;
    }

    /** Reads one request from the connection, answers it through the first matching route and closes it. */
    public void serve(Socket socket) {
        // try-with-resources closes the socket on every exit, including the early returns, in line
        // with the Connection: close header HttpResponse2 sends.
        try (Socket connection = socket) {
            // Buffered because readLine reads one byte at a time; the body must be read from this
            // same stream, which may already hold body bytes read ahead.
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            String requestLine = readLine(in);
            // An empty first line or an immediate end of stream closes the connection with no
            // answer.
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            // Split on single spaces: "GET /a?x=1 HTTP/1.1" gives the method, the target and a
            // version that is not checked.
            String[] parts = requestLine.split(" ");
            HttpHeaders headers = new HttpHeaders();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                // Lines without a colon, or starting with one, are skipped; a blank line or the
                // end of stream ends the headers.
                if (colon > 0) {
                    headers.add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            String method = parts[0];
            boolean head = "HEAD".equals(method);
            HttpResponse2 response = new HttpResponse2(out, head);
            // Headers are consumed first; a missing target gives 400, and a stopped server gives
            // 503.
            if (parts.length < 2 || stopped) {
                response.code = parts.length < 2 ? 400 : 503;
                response.end();
                return;
            }
            String target = parts[1];
            // The query is cut off only for route matching; target keeps it for the handler.
            int query = target.indexOf('?');
            String path = query >= 0 ? target.substring(0, query) : target;
            String length = headers.get("Content-Length");
            long contentLength = 0L;
            try {
                // A non-numeric Content-Length gives 400. A missing header means 0, so the body
                // reads as empty.
                contentLength = length == null ? 0L : Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                response.code = 400;
                response.end();
                return;
            }
            HttpRequest request = new HttpRequest(method, target, path, headers, new LimitedStream(in, contentLength));
            String type = headers.get("Content-Type");
            // Only a Content-Type with a boundary parameter, as multipart bodies have, makes the
            // body a StreamingBody.
            String boundary = type == null ? null : HeaderParams.parse(type, ";", true, null).getParam("boundary");
            if (boundary != null) {
                request.body = new StreamingBody();
            }
            String routeMethod = head ? "GET" : method;
            for (Route route : routes) {
                if (route.method.equals(routeMethod) && route.pattern.matcher(path).matches()) {
                    // With a streamed body the handler runs before any body byte is read.
                    route.handler.handle(request, response);
                    // A handler that took the streamed body answers once the body has ended.
                    if (request.completionHandler != null) {
                        // The failure is passed on instead of thrown, so onCompleted runs in both
                        // cases, with null after a full receive.
                        IOException failure = null;
                        try {
                            ((StreamingBody) request.body).receive(request.input, boundary);
                        } catch (IOException e) {
                            failure = e;
                        }
                        request.completionHandler.onCompleted(failure);
                    }
                    // Answers with an empty 200 if the handler wrote nothing; writeHead ignores a
                    // second call, so a finished answer is never written twice.
                    if (!response.ended) {
                        response.end();
                    }
                    return;
                }
            }
            response.code = 404;
            // No route matched; a HEAD request gets only the 404 head.
            response.send("Not found");
        } catch (IOException | RuntimeException ignored) {
            // A broken connection ends only this request.
        }
    }

    /** A line without its CRLF, or null at the end of the stream. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            // A CR is dropped wherever it appears, not only before the LF.
            if (b != '\r') {
                line.write(b);
            }
            // A line of more than 16384 bytes throws, and serve drops the connection.
            if (line.size() > 16384) {
                throw new IOException("Header line too long");
            }
        }
        // null only when the stream ends before any byte; a last line without LF is returned as it
        // is.
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.UTF_8.name());
    }

    /** The request body: at most Content-Length bytes of the connection. */
    public static final class LimitedStream extends InputStream {
        private final InputStream in;
        /**
         * Bytes of the body not yet read; 0 or less means the body has ended.
         */
        private long left;

        public LimitedStream(InputStream in, long length) {
            this.in = in;
            this.left = length;
        }

        @Override
        public int read() throws IOException {
            // Once the body is used up, -1 comes back without touching the connection.
            if (left <= 0) {
                return -1;
            }
            int b = in.read();
            if (b >= 0) {
                left--;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (left <= 0) {
                return -1;
            }
            // Caps the request at left: with 10 bytes left and len 8192, at most 10 are read; the
            // int cast holds because the minimum is at most len.
            int n = in.read(b, off, (int) Math.min(len, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }
    }
}
