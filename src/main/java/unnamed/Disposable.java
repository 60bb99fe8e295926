package unnamed;

/**
 * Writes one buffer to a pipeline, a part each time the pipeline can take more, and reports the
 * end (a null error) to the callback once the buffer is empty.
 */
public final class Disposable {
    public final Pipeline pipeline;
    public final ByteBuffer2 buffer;
    public final ErrorCallback callback;

    public Disposable(Pipeline pipeline, ByteBuffer2 buffer, ErrorCallback callback) {
        this.pipeline = pipeline;
        this.buffer = buffer;
        this.callback = callback;
    }

    /** Writes what the pipeline takes now; also called by the pipeline when it can take more. */
    public void start() {
        pipeline.write(buffer);
        if (buffer.remaining == 0) {
            pipeline.attach(null);
            if (callback != null) {
                callback.onError(null);
            }
        }
    }
}
