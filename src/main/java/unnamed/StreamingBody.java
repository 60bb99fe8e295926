package unnamed;

import java.io.IOException;

/**
 * A request body that arrives in parts while the request is handled; dataListener takes each part. It carries an
 * upload, so it has no content type of its own and can't be written out again.
 */
public final class StreamingBody extends RequestBody {
    public UploadDataListener dataListener;

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        throw new IOException("A streamed request body is read once, by its data listener");
    }
}
