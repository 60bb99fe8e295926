package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A multipart/form-data request body read while the request is handled: each part's header lines
 * go to a TaggedValueHolder parser, which picks the sink of the part's data through the upload's
 * callback (dataListener). It carries an upload, so it has no content type of its own and can't be
 * written out again.
 */
public final class StreamingBody extends RequestBody {
    public UploadDataListener dataListener;
    public final MultipartReceiver receiver = new MultipartReceiver();

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        throw new IOException("A streamed request body is read once, by its data listener");
    }

    /** Reads the body up to its closing boundary, handing each part's data on as it arrives. */
    public void receive(InputStream in, String boundary) throws IOException {
        receiver.uploadContext = dataListener;
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] buf = new byte[65536 + delimiter.length];
        // The first boundary has no line break before it: one is put in front.
        buf[0] = '\r';
        buf[1] = '\n';
        int len = 2;
        while (true) {
            int at = indexOf(buf, len, delimiter, 0);
            if (at < 0) {
                // The last bytes may begin a delimiter, so they wait for the next read.
                int keep = Math.min(len, delimiter.length - 1);
                dispatch(buf, len - keep);
                System.arraycopy(buf, len - keep, buf, 0, keep);
                len = keep + fill(in, buf, keep);
                continue;
            }
            dispatch(buf, at);
            len -= at + delimiter.length;
            System.arraycopy(buf, at + delimiter.length, buf, 0, len);
            while (len < 2) {
                len += fill(in, buf, len);
            }
            if (buf[0] == '-' && buf[1] == '-') {
                return;
            }
            // The part's header lines, each with its CR, end with a line holding only the CR.
            TaggedValueHolder parser = new TaggedValueHolder(new MediaBufferInfo(0, null), receiver, 0);
            int start = 2;
            while (true) {
                int end = indexOf(buf, len, new byte[] {'\n'}, start);
                if (end < 0) {
                    if (start == 0 && len == buf.length) {
                        throw new IOException("Multipart header line too long");
                    }
                    System.arraycopy(buf, start, buf, 0, len - start);
                    len -= start;
                    start = 0;
                    len += fill(in, buf, len);
                    continue;
                }
                String line = new String(buf, start, end - start, StandardCharsets.UTF_8);
                start = end + 1;
                parser.accept(line);
                if ("\r".equals(line)) {
                    break;
                }
            }
            len -= start;
            System.arraycopy(buf, start, buf, 0, len);
            // The part's data starts here and ends at the next delimiter, whose CRLF is not data.
        }
    }

    private void dispatch(byte[] buf, int count) {
        TransferListener sink = receiver.upstream;
        if (count > 0 && sink != null) {
            sink.dispatch(null, new ByteBuffer2().add(ByteBuffer.wrap(Arrays.copyOf(buf, count))));
        }
    }

    private static int fill(InputStream in, byte[] buf, int from) throws IOException {
        int n = in.read(buf, from, buf.length - from);
        if (n < 0) {
            throw new EOFException("Multipart body ended before its closing boundary");
        }
        return n;
    }

    private static int indexOf(byte[] buf, int len, byte[] pattern, int from) {
        outer:
        for (int i = from; i + pattern.length <= len; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (buf[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
