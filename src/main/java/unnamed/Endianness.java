package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;
import com.hierynomus.protocol.commons.buffer.Endian;
import com.hierynomus.smb.SMBBuffer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/** The byte order of a DataSource's numbers: LITTLE (least significant byte first) or BIG. */
public final class Endianness extends NumberReader {
    public static final Endianness LITTLE = new Endianness(false);
    public static final Endianness BIG = new Endianness(true);

    /** The two zero bytes that end a UTF-16 string. */
    public static final byte[] NULL_TERMINATOR = {0, 0};

    public final boolean bigEndian;

    private Endianness(boolean bigEndian) {
        this.bigEndian = bigEndian;
    }

    /** The next size bytes as one number. */
    public long read(DataSource source, int size) throws DecodeException {
        long value = 0;
        for (int i = 0; i < size; i++) {
            long b = source.readByte() & 0xFFL;
            value |= bigEndian ? b << (8 * (size - 1 - i)) : b << (8 * i);
        }
        return value;
    }

    public int readUInt16(DataSource source) throws DecodeException {
        return (int) read(source, 2);
    }

    public long readUInt32(DataSource source) throws DecodeException {
        return read(source, 4);
    }

    public long readUInt64(DataSource source) throws DecodeException {
        return read(source, 8);
    }

    @Override
    public long readLong(DataSource source) throws DecodeException {
        return read(source, 8);
    }

    /** A UTF-16 string in this byte order, up to and past its two zero bytes. */
    public String readUtf16(SMBBuffer buffer) throws Buffer.BufferException {
        return (bigEndian ? Endian.BE : Endian.LE).readNullTerminatedUtf16String(buffer);
    }

    /** Writes text as UTF-16 in this byte order, without a terminator. */
    public void writeUtf16(SMBBuffer buffer, String text) {
        (bigEndian ? Endian.BE : Endian.LE).writeUtf16String(buffer, text);
    }

    /** Two-byte units up to a zero unit (which is consumed, not kept), decoded with charset. */
    public static String readEncoded(SMBBuffer buffer, Charset charset) throws Buffer.BufferException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] unit = new byte[2];
        while (true) {
            buffer.readRawBytes(unit);
            if (unit[0] == 0 && unit[1] == 0) {
                return new String(bytes.toByteArray(), charset);
            }
            bytes.write(unit, 0, 2);
        }
    }
}
