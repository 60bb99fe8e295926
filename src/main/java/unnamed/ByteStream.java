package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The data a decoder works on: reads take packed bytes from input, writes hand decoded bytes to
 * output.
 */
public class ByteStream {
    public final InputStream input;
    public final OutputStream output;

    public ByteStream(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    /** Reads up to count packed bytes into buffer at offset; -1 at the end of the input. */
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return input.read(buffer, offset, count);
    }

    public void write(byte[] buffer, int offset, int count) throws IOException {
        output.write(buffer, offset, count);
    }
}
