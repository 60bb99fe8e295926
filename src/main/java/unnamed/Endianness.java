package unnamed;

/** The byte order of a DataSource's numbers: LITTLE (least significant byte first) or BIG. */
public final class Endianness extends NumberReader {
    public static final Endianness LITTLE = new Endianness(false);
    public static final Endianness BIG = new Endianness(true);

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
}
