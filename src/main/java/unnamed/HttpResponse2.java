package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The answer to one request of the transfer server. The status and headers are set first; one of
 * send, sendStream or end then writes the whole answer to the connection, once.
 */
public final class HttpResponse2 {
    public final OutputStream out;
    public final HttpHeaders headers = new HttpHeaders();
    public final boolean headOnly;
    public int code = 200;
    public boolean ended;

    public HttpResponse2(OutputStream out, boolean headOnly) {
        this.out = out;
        this.headOnly = headOnly;
    }

    /** Sends the text as the body; a missing Content-Type becomes plain UTF-8 text. */
    public void send(String text) {
        if (headers.get("Content-Type") == null) {
            headers.set("Content-Type", "text/plain;charset=utf-8");
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        writeHead(data.length);
        writeBody(data, data.length);
    }

    /** Ends the answer with an empty body. */
    public void end() {
        writeHead(0L);
        writeBody(null, 0);
    }

    /**
     * Sends length bytes of the stream. A normalized "Range: bytes=start-end" header of the
     * request (see ServerState.applyByteRange) turns it into a 206 with that part only.
     */
    public void sendStream(InputStream in, long length, String range) {
        try (InputStream input = in) {
            long start = 0L;
            long count = length;
            if (range != null && range.startsWith("bytes=")) {
                int hyphen = range.indexOf('-');
                start = Long.parseLong(range.substring(6, hyphen));
                long end = Long.parseLong(range.substring(hyphen + 1));
                count = end - start + 1;
                code = 206;
                headers.set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            writeHead(count);
            if (headOnly) {
                out.flush();
                return;
            }
            long skipped = 0L;
            while (skipped < start) {
                long n = input.skip(start - skipped);
                if (n <= 0) {
                    throw new IOException("Unable to skip to " + start);
                }
                skipped += n;
            }
            byte[] buffer = new byte[65536];
            long left = count;
            while (left > 0) {
                int n = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
            out.flush();
        } catch (IOException e) {
            // The client went away; the connection is closed by the server.
            ended = true;
        }
    }

    private void writeHead(long length) {
        if (ended) {
            return;
        }
        ended = true;
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason(code)).append("\r\n");
        headers.set("Content-Length", String.valueOf(length));
        headers.set("Connection", "close");
        head.append(headers).append("\r\n");
        try {
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    private void writeBody(byte[] data, int length) {
        try {
            if (data != null && !headOnly) {
                out.write(data, 0, length);
            }
            out.flush();
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    public static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 408: return "Request Timeout";
            case 413: return "Payload Too Large";
            case 416: return "Range Not Satisfiable";
            case 507: return "Insufficient Storage";
            default: return code < 400 ? "OK" : "Error";
        }
    }
}
