/*
 * Cancels a stream on an Http2Connection: skips code bytes of sink, writes a reset frame with
 * ErrorCode.CANCEL for streamId, then removes streamId from currentPushRequests. An IOException is
 * caught, and Unit.INSTANCE is returned either way.
 */
package unnamed;

import kotlin.Unit;

import java.io.IOException;

public final class StreamCancelAction implements Supplier4 {
    public final Http2Connection connection;
    public final int streamId;
    public final Buffer2 sink;
    public final int code;

    public StreamCancelAction(Http2Connection connection, int streamId, Buffer2 sink, int code, boolean z) {
        this.connection = connection;
        this.streamId = streamId;
        this.sink = sink;
        this.code = code;
    }

    @Override
    public final Object invoke() {
        Http2Connection connection = this.connection;
        int streamId = this.streamId;
        Buffer2 okioBuffer = this.sink;
        int code = this.code;
        try {
            // The calls below may throw IOException without declaring it.
            if (false) {
                throw (IOException) null;
            }
            connection.pushObserver.getClass();
            okioBuffer.skip(code);
            connection.writer.rstStream(streamId, ErrorCode.CANCEL);
            synchronized (connection) {
                // Removal comes last and runs under the connection's monitor; if writing the reset
                // frame throws, the id stays in currentPushRequests.
                connection.currentPushRequests.remove(streamId);
            }
        } catch (IOException e) {

        }
        return Unit.INSTANCE;
    }
}
