package unnamed;

import java.nio.charset.Charset;

/**
 * Bytes that file information records are read from: position is the read position, limit the
 * end of the data. endian (also numberReader and codec) reads its multi-byte numbers.
 */
public class DataSource {
    public byte[] data;
    public int position;
    public int limit;
    public final Endianness endian;
    public final NumberReader numberReader;
    public final Endianness codec;

    /** With readable set, all of data is there to read; otherwise it is empty room to write to. */
    public DataSource(byte[] data, boolean readable, Endianness endian) {
        this.data = data;
        this.limit = readable ? data.length : 0;
        this.endian = endian;
        this.numberReader = endian;
        this.codec = endian;
    }

    public byte readByte() throws DecodeException {
        if (position >= limit) {
            throw new DecodeException("Underflow: no byte left at " + position);
        }
        return data[position++];
    }

    public void skip(int count) throws DecodeException {
        if (position + count > limit) {
            throw new DecodeException("Underflow: " + count + " bytes wanted, " + (limit - position) + " left");
        }
        position += count;
    }

    public int readShort() throws DecodeException {
        return endian.readUInt16(this);
    }

    public int readInt() throws DecodeException {
        return (int) endian.readUInt32(this);
    }

    /** length characters of two bytes each in charset. */
    public String readString(int length, Charset charset) throws DecodeException {
        int start = position;
        skip(length * 2);
        return new String(data, start, length * 2, charset);
    }
}
