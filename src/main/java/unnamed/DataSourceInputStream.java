/*
 * Adapts a StreamSource to InputStream. The source is opened with the stored DataSpec on the first
 * read or by an explicit open, and every read is forwarded to it. The two flags keep open and
 * close from reaching the source more than once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 将 {@link StreamSource} 暴露为 {@link InputStream} 的适配类。
 */
public final class DataSourceInputStream extends InputStream {
    public final StreamSource source;
    public final DataSpec dataSpec;
    public final byte[] singleByteBuffer;
    public boolean opened = false;
    public boolean closed = false;

    /**
     * 创建新的输入流实例。
     *
     * @param source 需要封装的 {@link StreamSource}
     * @param dataSpec {@link DataSpec}
     */
    public DataSourceInputStream(StreamSource source, DataSpec dataSpec) {
        this.source = source;
        this.dataSpec = dataSpec;
        this.singleByteBuffer = new byte[1];
    }

    @Override
    public final void close() throws IOException {
        // Closing reaches the source even if it was never opened, and a second close does nothing.
        if (!closed) {
            source.close();
            closed = true;
        }
    }

    public final void open() throws IOException {
        if (!opened) {
            source.open(dataSpec);
            opened = true;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        AppUtils2.checkCondition(!closed);
        // Opens the source lazily on the first read; later calls return at once because opened is
        // already set.
        open();
        int read = source.read(buffer, offset, length);
        return read == -1 ? -1 : read;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read() throws IOException {
        if (read(singleByteBuffer, 0, singleByteBuffer.length) == -1) {
            return -1;
        }
        // Masking turns a stored byte of -1 into 255, so only the end of the stream yields -1.
        return singleByteBuffer[0] & 0xFF;
    }
}
