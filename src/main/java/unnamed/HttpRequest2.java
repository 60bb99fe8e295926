package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP request read from a client connection of the embedded server: the request line and
 * headers are parsed, the server answers it, and the answer is written back. The method is
 * int-coded (1 GET, 2 PUT, 3 POST, 4 DELETE, 5 HEAD, ...; 0 unknown).
 */
public final class HttpRequest2 {

    /** Largest request head that is accepted (8 KiB). */
    public static final int MAX_HEADER_SIZE = 8192;

    /** Largest request body that is read (8 MiB). */
    public static final long MAX_BODY_SIZE = 8L * 1024 * 1024;

    private static final String[] METHOD_NAMES = {
            "GET", "PUT", "POST", "DELETE", "HEAD", "OPTIONS", "TRACE", "CONNECT", "PATCH",
            "PROPFIND", "PROPPATCH", "MKCOL", "MOVE", "COPY", "LOCK", "UNLOCK"};

    /** Status codes of the answers written here: 400 Bad Request and 500 Internal Error. */
    private static final int STATUS_BAD_REQUEST = 9;
    private static final int STATUS_INTERNAL_ERROR = 16;

    public final ManifestElementParser server;
    public final BufferPool tempFiles;
    public final BufferedInputStream input;
    public final OutputStream output;
    public final InetAddress remoteAddress;

    public int method;
    public String uri;
    public String queryString;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> headers = new HashMap<>();

    public HttpRequest2(ManifestElementParser server, BufferPool tempFiles, InputStream input, OutputStream output, InetAddress remoteAddress) {
        this.server = server;
        this.tempFiles = tempFiles;
        this.input = new BufferedInputStream(input, MAX_HEADER_SIZE);
        this.output = output;
        this.remoteAddress = remoteAddress;
    }

    /** Reads the request, lets the server answer it and writes the answer. */
    public void process() throws IOException {
        String head = readHead();
        if (head == null) {
            // The client closed the connection before sending a request.
            return;
        }
        HttpResponse response;
        if (!parseHead(head)) {
            response = new HttpResponse("text/plain", STATUS_BAD_REQUEST, "BAD REQUEST: Syntax error.");
        } else {
            try {
                response = server.handleRequest(this);
            } catch (RuntimeException e) {
                response = new HttpResponse("text/plain", STATUS_INTERNAL_ERROR, "SERVER INTERNAL ERROR: " + e.getMessage());
            }
            if (response == null) {
                response = new HttpResponse("text/plain", STATUS_INTERNAL_ERROR, "SERVER INTERNAL ERROR: Serve() returned a null response.");
            }
        }
        try {
            response.sendResponse2(output);
        } finally {
            tempFiles.clear();
        }
    }

    /**
     * The bytes up to the blank line that ends the head, null at end of stream, or an empty string
     * (answered as a bad request) when the head is longer than MAX_HEADER_SIZE.
     */
    private String readHead() throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (head.size() < MAX_HEADER_SIZE) {
            int b = input.read();
            if (b < 0) {
                return head.size() == 0 ? null : head.toString(StandardCharsets.ISO_8859_1.name());
            }
            head.write(b);
            // Matches "\r\n\r\n" (or a bare "\n\n").
            if (b == '\n') {
                matched++;
                if (matched == 2) {
                    break;
                }
            } else if (b != '\r') {
                matched = 0;
            }
        }
        if (matched < 2) {
            return "";
        }
        return head.toString(StandardCharsets.ISO_8859_1.name());
    }

    /** Parses the request line and headers; false for a malformed request. */
    private boolean parseHead(String head) {
        String[] lines = head.split("\r?\n");
        if (lines.length == 0) {
            return false;
        }
        String[] parts = lines[0].trim().split("\\s+");
        if (parts.length < 2) {
            return false;
        }
        method = 0;
        for (int i = 0; i < METHOD_NAMES.length; i++) {
            if (METHOD_NAMES[i].equalsIgnoreCase(parts[0])) {
                method = i + 1;
                break;
            }
        }
        if (method == 0) {
            return false;
        }
        String target = parts[1];
        int query = target.indexOf('?');
        if (query >= 0) {
            queryString = target.substring(query + 1);
            decodeParams(queryString, params);
            uri = ManifestElementParser.decodeUrl(target.substring(0, query));
        } else {
            queryString = null;
            uri = ManifestElementParser.decodeUrl(target);
        }
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        if (remoteAddress != null) {
            String address = remoteAddress.isLoopbackAddress() ? "127.0.0.1" : remoteAddress.getHostAddress();
            headers.put("remote-addr", address);
            headers.put("http-client-ip", address);
        }
        return true;
    }

    private static void decodeParams(String query, Map<String, String> into) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                into.put(ManifestElementParser.decodeUrl(pair.substring(0, eq)).trim(),
                        ManifestElementParser.decodeUrl(pair.substring(eq + 1)));
            } else {
                into.put(ManifestElementParser.decodeUrl(pair).trim(), "");
            }
        }
    }

    /**
     * Reads the request body (Content-Length bytes). A form-encoded POST body is decoded into the
     * parameters; any other body is stored in a temporary file (deleted once the answer is sent) whose
     * path goes into {@code files} under "content".
     */
    public void parseBody(Map<String, String> files) throws IOException {
        long length = 0;
        String contentLength = headers.get("content-length");
        if (contentLength != null) {
            try {
                length = Long.parseLong(contentLength.trim());
            } catch (NumberFormatException e) {
                throw new ResponseException(STATUS_BAD_REQUEST, "BAD REQUEST: Content-Length is not a number.");
            }
        }
        if (length < 0 || length > MAX_BODY_SIZE) {
            throw new ResponseException(STATUS_BAD_REQUEST, "BAD REQUEST: Content-Length out of range.");
        }
        String contentType = headers.get("content-type");
        boolean form = method == 3 && contentType != null
                && contentType.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded");
        if (form) {
            byte[] body = new byte[(int) length];
            int read = 0;
            while (read < body.length) {
                int n = input.read(body, read, body.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            decodeParams(new String(body, 0, read, StandardCharsets.UTF_8).trim(), params);
            return;
        }
        File file = tempFiles.createTempFile();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long remaining = length;
            while (remaining > 0) {
                int n = input.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                remaining -= n;
            }
        }
        files.put("content", file.getAbsolutePath());
    }
}
