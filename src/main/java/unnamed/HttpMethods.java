package unnamed;

/**
 * The int codes of the embedded server: request methods (1 GET, 2 PUT, 3 POST, 4 DELETE, 5 HEAD,
 * as HttpRequest2 numbers them) and response statuses.
 */
public final class HttpMethods {
    /** Status lines by status code 1..16 (2 is 200, 6 is 206, 12 is 404, 15 is 503, 16 is 500). */
    private static final String[] STATUS_LINES = {
            null, "101 Switching Protocols", "200 OK", "201 Created", "202 Accepted", "204 No Content",
            "206 Partial Content", "301 Moved Permanently", "304 Not Modified", "400 Bad Request",
            "401 Unauthorized", "403 Forbidden", "404 Not Found", "405 Method Not Allowed",
            "416 Range Not Satisfiable", "503 Service Unavailable", "500 Internal Server Error"};

    private HttpMethods() {
    }

    public static boolean matches(int expected, int method) {
        return expected == method;
    }

    public static String describeStatus(int status) {
        return status > 0 && status < STATUS_LINES.length ? STATUS_LINES[status] : "500 Internal Server Error";
    }
}
