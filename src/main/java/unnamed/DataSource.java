package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;
import com.hierynomus.protocol.commons.buffer.Endian;

/**
 * A buffer file information records are read from. endian (also codec) is its byte order, which
 * reads its multi-byte numbers.
 */
public class DataSource extends Buffer<DataSource> {
    public final Endian endian;
    public final Endian codec;

    public DataSource(byte[] data, Endian endian) {
        super(data, endian);
        this.endian = endian;
        this.codec = endian;
    }
}
