/*
 * Runs one HTTP/1.1 call over a plain or TLS socket. execute loops over exchanges: each takes a
 * pooled connection keyed by scheme, host and port, or opens a new one, writes the request head
 * and body, then reads the status line and headers. followUpRequest decides whether a 401, a
 * redirect or a 408 leads to another request, for up to twenty follow-ups; each replaced response
 * is kept as the prior one, without its body. One of three body streams is chosen from the framing
 * headers, and when that stream ends or is closed, release returns the connection to the client's
 * pool or closes it. cancel can run on another thread: it sets a volatile flag and closes the
 * socket of an exchange whose response head is not read yet.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP call of an ApiHttpClient: sends the request over HTTP/1.1, follows redirects and
 * answers authentication challenges as the client is set up to, and returns the final response
 * with its body still to be read.
 */
public final class HttpCall {
    /**
     * Counted before the check, so the 21st follow-up request makes ++followUps reach 21 and
     * throws; by then twenty responses have been discarded.
     */
    private static final int MAX_FOLLOW_UPS = 20;

    public final ApiHttpClient client;
    public final Request originalRequest;
    /** Told of the call's progress; this client reports no events, so it is a listener that does nothing. */
    public final Object eventListener = new Object();
    /**
     * Volatile because cancel may be called from another thread while execute and the body streams
     * read it.
     */
    public volatile boolean canceled;
    /**
     * The connection of the exchange being written or having its head read; exchange clears it
     * once the headers are parsed, so cancel no longer reaches a body being read.
     */
    private volatile Connection current;

    public HttpCall(ApiHttpClient client, Request request) {
        this.client = client;
        this.originalRequest = request;
    }

    public Response execute() throws IOException {
        // executed and finished bracket the whole loop; the finally block makes finished run on a
        // return and on every exception.
        client.dispatcher.executed(this);
        try {
            Request request = originalRequest;
            Response prior = null;
            int followUps = 0;
            while (true) {
                if (canceled) {
                    throw new IOException("Canceled");
                }
                Response response = exchange(request, prior);
                Request followUp = followUpRequest(response);
                // A follow-up whose body is one-shot cannot be written a second time, so the
                // response is handed back as it is, e.g. a 307 answering a streamed upload.
                if (followUp == null || (followUp.body != null && followUp.body.isOneShot())) {
                    return response;
                }
                // Closing the discarded body releases its connection; a body closed before its end
                // closes the socket instead of pooling it.
                response.body.close();
                if (++followUps > MAX_FOLLOW_UPS) {
                    throw new ProtocolException("Too many follow-up requests: " + followUps);
                }
                // The chained prior response carries no body, so only the final response holds an
                // open stream.
                prior = new Response(response.request, response.code, response.message, response.headers, null,
                        response.priorResponse);
                request = followUp;
            }
        } finally {
            client.dispatcher.finished(this);
        }
    }

    /** Closes the connection of the running exchange, so a blocked read or write fails. */
    public void cancel() {
        canceled = true;
        Connection connection = current;
        if (connection != null) {
            try {
                connection.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns the next request to send, or null when the response is final.
     */
    private Request followUpRequest(Response response) throws IOException {
        Request request = response.request;
        switch (response.code) {
            case 401:
                // A 401 goes to the client's authenticator; without one, or when it returns null,
                // the 401 is the final response.
                return client.authenticator == null ? null : client.authenticator.openStream(null, response);
            case 300:
            case 301:
            case 302:
            case 303:
            case 307:
            case 308:
                return redirectRequest(response);
            case 408:
                // A 408 is retried once with the same request: the first 408 sends it again, and a
                // second 408 whose priorResponse is also 408 ends the call.
                if (!client.retryOnConnectionFailure
                        || (response.priorResponse != null && response.priorResponse.code == 408)) {
                    return null;
                }
                return request;
            default:
                return null;
        }
    }

    /**
     * Builds the request for a 3xx answer, or returns null when redirects are off, Location is
     * absent or unparsable, or the scheme would change without followSslRedirects.
     */
    private Request redirectRequest(Response response) {
        if (!client.followRedirects) {
            return null;
        }
        String location = response.headers.get("Location");
        if (location == null) {
            return null;
        }
        Request request = response.request;
        HttpUrl url;
        try {
            // Location is resolved against the current URL, so a relative value such as "/next"
            // keeps the scheme, host and port.
            url = new HttpUrlBuilder().parse(request.url, location).build();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!url.scheme.equals(request.url.scheme) && !client.followSslRedirects) {
            return null;
        }
        RequestBuilder builder = request.newBuilder();
        String method = request.method;
        int code = response.code;
        // 307, 308 and PROPFIND keep the method and body; any other method except GET and HEAD
        // becomes a bodyless GET, so a POST answered by 302 is resent as GET without its body
        // headers.
        boolean keepsMethod = code == 307 || code == 308 || method.equals("PROPFIND");
        if (!keepsMethod && !method.equals("GET") && !method.equals("HEAD")) {
            builder.method("GET", null);
            builder.headers.removeAll("Transfer-Encoding");
            builder.headers.removeAll("Content-Length");
            builder.headers.removeAll("Content-Type");
        }
        // Credentials are dropped as soon as the scheme, the host or the port differs from the
        // current request's.
        if (!url.scheme.equals(request.url.scheme) || !url.host.equals(request.url.host)
                || url.port != request.url.port) {
            builder.headers.removeAll("Authorization");
        }
        builder.url = url;
        return builder.build();
    }

    /** Sends request once; a pooled connection that turns out dead is replaced by a new one. */
    private Response exchange(Request request, Response prior) throws IOException {
        // Same key format as Connection.key, so connections put back in the pool are found again
        // by it.
        String key = request.url.scheme + "://" + request.url.host + ":" + request.url.port;
        Connection pooled = client.connectionPool.take(key);
        // On an IOException the pooled connection is closed and the request goes out once more on
        // a fresh connection, unless the call was canceled or its one-shot body may already have
        // been consumed.
        if (pooled != null) {
            try {
                return exchange(pooled, request, prior);
            } catch (IOException e) {
                pooled.closeQuietly();
                if (canceled || (request.body != null && request.body.isOneShot())) {
                    throw e;
                }
            }
        }
        // A failure on a fresh connection is not retried; the socket is closed and the error goes
        // to execute.
        Connection fresh = connect(key, request.url);
        try {
            return exchange(fresh, request, prior);
        } catch (IOException e) {
            fresh.closeQuietly();
            throw e;
        }
    }

    /**
     * Opens a TCP socket to the target and, for https, wraps it in TLS that uses url.host for
     * server name and certificate checks even when the target was overridden.
     */
    private Connection connect(String key, HttpUrl url) throws IOException {
        // The setting fileone.api.origin.<host> (e.g. "http://127.0.0.1:8080") sends the requests
        // for that host to another server; the request itself, its Host header included, is kept.
        String override = System.getProperty("fileone.api.origin." + url.host);
        HttpUrl target = override == null ? url : new HttpUrlBuilder().parse(null, override).build();
        Socket raw = new Socket();
        try {
            raw.connect(new InetSocketAddress(target.host, target.port), client.connectTimeout);
            Socket socket = raw;
            if (target.scheme.equals("https")) {
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(raw, url.host, url.port, true);
                SSLParameters parameters = ssl.getSSLParameters();
                // With the HTTPS endpoint identification algorithm, the handshake fails unless the
                // certificate names url.host.
                parameters.setEndpointIdentificationAlgorithm("HTTPS");
                ssl.setSSLParameters(parameters);
                // Bounds the handshake with the connect timeout; exchange later sets the write and
                // read timeouts.
                ssl.setSoTimeout(client.connectTimeout);
                ssl.startHandshake();
                socket = ssl;
            }
            return new Connection(key, socket);
        } catch (IOException | RuntimeException e) {
            try {
                raw.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
    }

    private Response exchange(Connection connection, Request request, Response prior) throws IOException {
        // Set before the canceled check: a cancel that came earlier is caught by the check, and
        // one that comes later finds this connection and closes its socket.
        current = connection;
        if (canceled) {
            connection.closeQuietly();
            throw new IOException("Canceled");
        }
        Socket socket = connection.socket;
        // Writing is bounded by writeTimeout; reading switches to readTimeout further down.
        socket.setSoTimeout(client.writeTimeout);
        RequestBody body = request.body;
        long contentLength = body == null ? -1L : body.contentLength();
        StringBuilder head = new StringBuilder();
        head.append(request.method).append(' ').append(request.url.encodedPath());
        String query = request.url.encodedQuery();
        if (query != null) {
            head.append('?').append(query);
        }
        head.append(" HTTP/1.1\r\n");
        Headers headers = request.headers;
        // Host is derived only when the request lacks one: the default port is omitted and an IPv6
        // literal is bracketed, so http to ::1 on port 80 gives "Host: [::1]" and port 8080 gives
        // "Host: [::1]:8080".
        if (headers.get("Host") == null) {
            boolean defaultPort = request.url.port == (request.url.scheme.equals("https") ? 443 : 80);
            String host = request.url.host.indexOf(':') >= 0 ? "[" + request.url.host + "]" : request.url.host;
            head.append("Host: ").append(defaultPort ? host : host + ":" + request.url.port).append("\r\n");
        }
        if (body != null) {
            MediaType contentType = body.contentType();
            if (contentType != null && headers.get("Content-Type") == null) {
                head.append("Content-Type: ").append(contentType.mediaType).append("\r\n");
            }
            // A body of known length gets Content-Length, otherwise chunked coding; a bodyless
            // POST or PUT still sends Content-Length: 0.
            if (contentLength >= 0L) {
                head.append("Content-Length: ").append(contentLength).append("\r\n");
            } else {
                head.append("Transfer-Encoding: chunked\r\n");
            }
        } else if (request.method.equals("POST") || request.method.equals("PUT")) {
            head.append("Content-Length: 0\r\n");
        }
        if (headers.get("Connection") == null) {
            head.append("Connection: Keep-Alive\r\n");
        }
        String[] namesAndValues = headers.namesAndValues;
        // Headers are stored as name, value pairs; a trailing name with no value is skipped by the
        // i + 1 bound.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            head.append(namesAndValues[i]).append(": ").append(namesAndValues[i + 1]).append("\r\n");
        }
        head.append("\r\n");
        OutputStream out = new BufferedOutputStream(socket.getOutputStream(), 65536);
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (body != null) {
            // Neither wrapper closes out: the known-length one only flushes on close, and the
            // chunked one writes its terminating chunk, so the socket stays open for the response.
            OutputStream target = contentLength >= 0L ? new NonClosingOutputStream(out) : new ChunkedOutputStream(out);
            BufferedSink sink = new BufferedSink(target);
            body.writeTo(sink);
            sink.flush();
            target.close();
        }
        out.flush();

        socket.setSoTimeout(client.readTimeout);
        InputStream in = connection.input;
        int code;
        String statusLine;
        ArrayList<String> responseHeaders;
        // Interim 1xx responses such as 100 Continue are read and skipped; 101 and every final
        // code end the loop.
        do {
            statusLine = readLine(in);
            // In "HTTP/1.1 200 OK" the code is characters 9 to 11 and the message starts at 13; a
            // line shorter than 12 characters is rejected.
            if (!statusLine.startsWith("HTTP/1.") || statusLine.length() < 12) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            try {
                code = Integer.parseInt(statusLine.substring(9, 12));
            } catch (NumberFormatException e) {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            responseHeaders = new ArrayList<>();
            // Header lines are read up to the blank line ending the head; a line with no colon, or
            // a colon first, is rejected.
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    throw new ProtocolException("Unexpected header: " + line);
                }
                responseHeaders.add(line.substring(0, colon).trim());
                responseHeaders.add(line.substring(colon + 1).trim());
            }
        } while (code >= 100 && code < 200 && code != 101);
        String message = statusLine.length() > 13 ? statusLine.substring(13) : "";
        Headers parsed = new Headers(responseHeaders.toArray(new String[0]));

        // The connection is not pooled when either side sent Connection: close or the server
        // answered in HTTP/1.0.
        boolean closeAfter = "close".equalsIgnoreCase(parsed.get("Connection"))
                || "close".equalsIgnoreCase(headers.get("Connection")) || statusLine.startsWith("HTTP/1.0");
        String transferEncoding = parsed.get("Transfer-Encoding");
        String lengthHeader = parsed.get("Content-Length");
        long length = -1L;
        InputStream bodyStream;
        // Framing is chosen in order: HEAD, 204 and 304 have no body, then chunked coding, then
        // Content-Length, and otherwise the body runs until the server closes.
        if (request.method.equals("HEAD") || code == 204 || code == 304) {
            length = 0L;
            bodyStream = new FixedLengthInputStream(connection, 0L, closeAfter);
        } else if (transferEncoding != null && transferEncoding.toLowerCase(Locale.ROOT).contains("chunked")) {
            bodyStream = new ChunkedInputStream(connection, closeAfter);
        } else if (lengthHeader != null) {
            try {
                length = Long.parseLong(lengthHeader.trim());
            } catch (NumberFormatException e) {
                throw new ProtocolException("Invalid Content-Length: " + lengthHeader);
            }
            bodyStream = new FixedLengthInputStream(connection, length, closeAfter);
        } else {
            bodyStream = new UntilCloseInputStream(connection);
        }
        current = null;
        // length stays -1 for chunked and until-close bodies, where the size is unknown
        // beforehand.
        ContentBody responseBody = new MediaBody(parsed.get("Content-Type"), length, new ResponseSource(bodyStream));
        return new Response(request, code, message, parsed, responseBody, prior);
    }

    /**
     * Reads byte by byte up to LF and drops one trailing CR; ISO-8859-1 maps each byte to one
     * char. An end of stream before LF throws, even after part of a line.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                throw new EOFException("unexpected end of stream");
            }
            line.write(b);
        }
        byte[] bytes = line.toByteArray();
        int end = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
    }

    /** An open socket to one origin. */
    static final class Connection {
        final String key;
        final Socket socket;
        final InputStream input;

        Connection(String key, Socket socket) throws IOException {
            this.key = key;
            this.socket = socket;
            // All exchanges on this connection share this 64 KiB buffer, so bytes read ahead of
            // one response stay available to the next.
            this.input = new BufferedInputStream(socket.getInputStream(), 65536);
        }

        void closeQuietly() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Hands the connection back to the pool once the body has been read to its end. */
    private void release(Connection connection, boolean reusable) {
        // A canceled call never pools its connection, even after a body read to its end.
        if (reusable && !canceled) {
            client.connectionPool.put(connection);
        } else {
            connection.closeQuietly();
        }
    }

    private final class FixedLengthInputStream extends InputStream {
        private final Connection connection;
        private final boolean closeAfter;
        private long remaining;
        private boolean done;

        FixedLengthInputStream(Connection connection, long length, boolean closeAfter) {
            this.connection = connection;
            this.remaining = length;
            this.closeAfter = closeAfter;
            // A zero length releases the connection at once, so a HEAD, 204 or 304 response frees
            // it even when its body is never read.
            if (length == 0L) {
                finish(true);
            }
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (done) {
                return -1;
            }
            if (count == 0) {
                return 0;
            }
            // Never asks for more than remaining, so bytes of a following response stay in the
            // buffer.
            int read = connection.input.read(buffer, offset, (int) Math.min(count, remaining));
            if (read == -1) {
                // Premature end: the connection is closed, not pooled, before the EOFException.
                finish(false);
                throw new EOFException("unexpected end of stream");
            }
            remaining -= read;
            if (remaining == 0L) {
                finish(true);
            }
            return read;
        }

        @Override
        public void close() {
            if (!done) {
                // Closing before the end leaves unread bytes on the connection, so it is closed
                // rather than pooled.
                finish(false);
            }
        }

        private void finish(boolean complete) {
            done = true;
            release(connection, complete && !closeAfter);
        }
    }

    private final class ChunkedInputStream extends InputStream {
        private final Connection connection;
        private final boolean closeAfter;
        private long chunkRemaining = -1L;
        private boolean done;

        ChunkedInputStream(Connection connection, boolean closeAfter) {
            this.connection = connection;
            this.closeAfter = closeAfter;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (done) {
                return -1;
            }
            if (count == 0) {
                return 0;
            }
            // chunkRemaining is -1 before the first chunk and 0 after each chunk's data, and only
            // the latter has a CRLF to skip; "5\r\nhello\r\n0\r\n\r\n" reads size 5 and five
            // bytes, skips the CRLF, then reads size 0.
            if (chunkRemaining <= 0L) {
                if (chunkRemaining == 0L) {
                    readLine(connection.input);
                }
                String sizeLine = readLine(connection.input);
                int extension = sizeLine.indexOf(';');
                try {
                    // Chunk extensions after ';' are dropped and the size is parsed as
                    // hexadecimal.
                    chunkRemaining = Long.parseLong((extension >= 0 ? sizeLine.substring(0, extension) : sizeLine).trim(), 16);
                } catch (NumberFormatException e) {
                    throw new ProtocolException("Invalid chunk size: " + sizeLine);
                }
                if (chunkRemaining == 0L) {
                    while (!readLine(connection.input).isEmpty()) {
                        // Trailers are read and dropped.
                    }
                    done = true;
                    // A chunked body read to its last chunk leaves the connection at a message
                    // boundary, so it is pooled unless closeAfter.
                    release(connection, !closeAfter);
                    return -1;
                }
            }
            int read = connection.input.read(buffer, offset, (int) Math.min(count, chunkRemaining));
            if (read == -1) {
                close();
                throw new EOFException("unexpected end of stream");
            }
            chunkRemaining -= read;
            return read;
        }

        @Override
        public void close() {
            if (!done) {
                done = true;
                // Closing mid-body cannot tell where the message ends, so the connection is
                // closed.
                release(connection, false);
            }
        }
    }

    private final class UntilCloseInputStream extends InputStream {
        private final Connection connection;
        private boolean done;

        UntilCloseInputStream(Connection connection) {
            this.connection = connection;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (done) {
                return -1;
            }
            // The body ends only when the server closes the socket, so release is always told the
            // connection is not reusable.
            int read = connection.input.read(buffer, offset, count);
            if (read == -1) {
                close();
            }
            return read;
        }

        @Override
        public void close() {
            if (!done) {
                done = true;
                release(connection, false);
            }
        }
    }

    /** Writes a body with a known length; closing it leaves the socket open. */
    private static final class NonClosingOutputStream extends FilterOutputStream {
        NonClosingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            out.write(buffer, offset, count);
        }

        /**
         * Only flushes, leaving the socket's stream open for reading the response.
         */
        @Override
        public void close() throws IOException {
            out.flush();
        }
    }

    /** Writes a body of unknown length in chunked transfer coding; close writes the last chunk. */
    private static final class ChunkedOutputStream extends FilterOutputStream {
        private boolean closed;

        ChunkedOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            // An empty write is skipped because a zero-size chunk would mark the end of the body.
            if (count == 0) {
                return;
            }
            // Each write becomes one chunk, e.g. five bytes "hello" are sent as "5\r\nhello\r\n".
            out.write((Integer.toHexString(count) + "\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(buffer, offset, count);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
        }

        @Override
        public void close() throws IOException {
            if (!closed) {
                closed = true;
                // The zero-size last chunk and an empty trailer section; the closed flag makes a
                // second close write nothing.
                out.write("0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        }
    }
}
