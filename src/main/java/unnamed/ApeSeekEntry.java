package unnamed;

/**
 * Where one Monkey's Audio frame is read from: the 4-byte aligned start position in the file, the
 * aligned number of bytes to read, and how far into those bytes the frame starts (the value the
 * decoder gets in the frame header: bytes, or bits for files with a bit table).
 */
public final class ApeSeekEntry {
    public final long position;
    public final long size;
    public final long skipBytes;

    public ApeSeekEntry(long position, long size, long skipBytes) {
        this.position = position;
        this.size = size;
        this.skipBytes = skipBytes;
    }
}
