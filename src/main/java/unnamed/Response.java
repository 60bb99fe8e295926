package unnamed;

import java.io.Closeable;

/**
 * An HTTP response: status, headers and the body still to be read. Closing it closes the body.
 * priorResponse is the response (without body) that led to this one through a redirect or an
 * authentication challenge.
 */
public final class Response implements Closeable {
    public final Request request;
    public final int code;
    public final String message;
    public final Headers headers;
    public final ContentBody body;
    public final Response priorResponse;

    public Response(Request request, int code, String message, Headers headers, ContentBody body,
                    Response priorResponse) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.priorResponse = priorResponse;
    }

    public ContentBody requireBody() {
        if (body == null) {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public void close() {
        if (body == null) {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
        body.close();
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", url=" + request.url + "}";
    }
}
