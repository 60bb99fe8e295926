/*
 * Gives a loader's callback its in-memory bytes, converted once by the decoder, whose data class
 * is also what getDataClass reports; with no stream or thread held, cleanup and cancel have
 * nothing to do.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** Hands in-memory bytes on, turned into the decoder's data type. */
public final class ByteArrayFetcher implements Options {
    public final byte[] bytes;
    public final BytesDecoder decoder;

    public ByteArrayFetcher(byte[] bytes, BytesDecoder decoder) {
        this.bytes = bytes;
        this.decoder = decoder;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        // Decoding runs on the calling thread before the callback fires.
        callback.onDataReady(decoder.decode(bytes));
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        return decoder.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
