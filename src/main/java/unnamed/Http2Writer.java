package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes HTTP/2 frames to a connection's output. */
public final class Http2Writer {
    public final DataOutputStream sink;

    public Http2Writer(OutputStream out) {
        this.sink = new DataOutputStream(out);
    }

    /** A RST_STREAM frame (type 3): a 4-byte payload holding the error code. */
    public synchronized void rstStream(int streamId, ErrorCode errorCode) throws IOException {
        sink.writeByte(0);
        sink.writeShort(4);
        sink.writeByte(3);
        sink.writeByte(0);
        sink.writeInt(streamId & 0x7fffffff);
        sink.writeInt(errorCode.httpCode);
        sink.flush();
    }

    /** A GOAWAY frame (type 7) on stream 0: the last stream processed and the error code. */
    public synchronized void goAway(int lastGoodStreamId, ErrorCode errorCode) throws IOException {
        sink.writeByte(0);
        sink.writeShort(8);
        sink.writeByte(7);
        sink.writeByte(0);
        sink.writeInt(0);
        sink.writeInt(lastGoodStreamId & 0x7fffffff);
        sink.writeInt(errorCode.httpCode);
        sink.flush();
    }

    public synchronized void close() throws IOException {
        sink.close();
    }
}
