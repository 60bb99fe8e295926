package unnamed;

import java.io.IOException;

/**
 * One request/response exchange of a call: the call it belongs to and the codec that writes the
 * request and reads the response. A body stream reports here when it ends.
 */
public final class ExchangeHandle {
    public final Object httpCall;
    public final Object codec;
    public boolean requestDone;
    public boolean responseDone;
    public IOException failure;

    public ExchangeHandle(Object httpCall, Object codec) {
        this.httpCall = httpCall;
        this.codec = codec;
    }

    /**
     * A body of the exchange ended, with e when it failed: a response body (responseBody true) or
     * the request body. The first failure is kept; e is returned for the caller to throw.
     */
    public static IOException bodyComplete(ExchangeHandle exchange, boolean responseBody, IOException e, int flags) {
        synchronized (exchange) {
            if (responseBody) {
                exchange.responseDone = true;
            } else {
                exchange.requestDone = true;
            }
            if (e != null && exchange.failure == null) {
                exchange.failure = e;
            }
        }
        return e;
    }
}
