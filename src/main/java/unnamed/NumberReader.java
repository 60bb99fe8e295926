package unnamed;

/** Reads the numbers of a DataSource in one byte order: readLong 8 bytes, read the same unsigned. */
public abstract class NumberReader {
    public abstract long readLong(DataSource source) throws DecodeException;

    public long read(DataSource source) throws DecodeException {
        return readLong(source);
    }
}
