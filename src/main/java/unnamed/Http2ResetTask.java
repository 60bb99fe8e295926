/*
 * Deferred task that sends an HTTP/2 RST_STREAM frame for one stream with a given error code, then
 * returns the unit value.
 */
package unnamed;

import java.io.IOException;

public final class Http2ResetTask implements Supplier2 {
    public final Http2Connection connection;
    public final int streamId;
    public final ErrorCode errorCode;

    public Http2ResetTask(Http2Connection frameConnection, int i, ErrorCode http2ErrorCode) {
        this.connection = frameConnection;
        this.streamId = i;
        this.errorCode = http2ErrorCode;
    }

    @Override // unnamed.Supplier2
    public final Object invoke() {
        Http2Connection frameConnection = this.connection;
        int i = this.streamId;
        ErrorCode http2ErrorCode = this.errorCode;
        try {
            // the writer may throw an IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            frameConnection.writer.rstStream(i, http2ErrorCode);
        } catch (IOException e) {
            ErrorCode protocolError = ErrorCode.PROTOCOL_ERROR;
            frameConnection.failConnection(protocolError, protocolError, e);
        }
        // Returned whether or not the write succeeded.
        return UnitValue.INSTANCE;
    }
}
