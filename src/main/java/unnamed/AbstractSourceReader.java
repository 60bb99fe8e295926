/*
 * Streams a response body from the codec carrier's ResponseSource and wraps that source's timeout
 * in a DelegatingTimeout that can be detached later. Reads pass straight through to the source. An
 * IOException calls prohibitNewExchanges on the connection and closes the stream with empty
 * trailers before it is rethrown. closeAndNotify moves the codec from state 5 to state 6 and
 * passes non-empty trailers to the client's cookie store. Once the codec is in state 6, repeat
 * calls do nothing.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractSourceReader implements ReadableSource {

    public final HttpStreamCodec context;
    public final HttpUrl source;
    public final DelegatingTimeout timeout;
    public boolean closed;

    public AbstractSourceReader(HttpStreamCodec context, HttpUrl url) {
        // getClass() forces a NullPointerException here when url is null.
        url.getClass();
        this.context = context;
        this.source = url;
        this.timeout = new DelegatingTimeout(((ResponseSource) context.carrier.source).timeout());
    }


    @Override
    public SourceTimeout timeout() {
        return timeout;
    }


    @Override
    public long read(Buffer2 sink, long byteCount) {
        sink.getClass();
        try {
            return ((ResponseSource) context.carrier.source).read(sink, byteCount);
        } catch (Exception e) {
            if (e instanceof IOException) {
                context.connection.prohibitNewExchanges();
                closeAndNotify(HttpStreamCodec.EMPTY_HEADERS);
            }
            throw e;
        }
    }

    public final void closeAndNotify(Headers trailers) {
        trailers.getClass();
        HttpStreamCodec context = this.context;
        // A close after state 6 falls through with no effect; states other than 5 and 6 go to
        // Failures.illegalState.
        if (context.state != 6) {
            if (context.state == 5) {
                // Detach the delegate timeout before closing
                DelegatingTimeout forwarding = this.timeout;
                SourceTimeout previous = forwarding.delegate;
                forwarding.delegate = SourceTimeout.NONE;
                previous.clearTimeout();
                previous.clearDeadline();
                context.state = 6;
                if (trailers.size() > 0) {
                    ApiHttpClient client = context.client;
                    if (client != null && client.cookieStore != null) {
                        HttpHeaderParser.receiveHeaders(client.cookieStore, this.source, trailers);
                    }
                }
            } else {
                Failures.illegalState("state: ", context.state);
            }
        }
    }
}
