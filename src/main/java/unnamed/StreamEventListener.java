package unnamed;

import java.io.IOException;

/**
 * Callbacks for HTTP/2 stream events. Each one receives the stream id and the stream it concerns.
 */
public interface StreamEventListener {
    void onHeaders(int id, Http2Stream stream, HeaderBlock headerBlock, ErrorCode errorCode);

    void onResetStream(int id, Http2Stream stream, ErrorCode errorCode);

    void onDataFrame(int id, Http2Stream stream, HeaderBlock headerBlock, ErrorCode errorCode, int count);

    void onPushPromise(int id, Http2Stream stream, HeaderBlock headerBlock, ErrorCode errorCode);

    void onGoAway(int id, Http2Stream stream, ErrorCode errorCode);

    void onFailure(int id, Http2Stream stream, HeaderBlock headerBlock, ErrorCode errorCode, IOException exception, boolean flag);
}
