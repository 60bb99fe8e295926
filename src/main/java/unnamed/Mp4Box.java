package unnamed;

/** The bounds of one ISO BMFF box inside a byte array: its type, start, header size and end. */
public final class Mp4Box {
    public final int type;
    public final int start;
    public final int headerSize;
    public final int end;

    public Mp4Box(int type, int start, int headerSize, int end) {
        this.type = type;
        this.start = start;
        this.headerSize = headerSize;
        this.end = end;
    }

    public int payloadStart() {
        return start + headerSize;
    }

    public int payloadSize() {
        return end - payloadStart();
    }

    /**
     * Reads the box header at offset. A size of 1 means a 64-bit size follows the type, a size of 0
     * that the box runs to limit. Returns null when the header does not fit or the box does not
     * end inside limit.
     */
    public static Mp4Box parse(byte[] data, int offset, int limit) {
        if (offset < 0 || offset + 8 > limit || limit > data.length) {
            return null;
        }
        long size = Mp4SegmentExtractor.readUnsignedInt(data, offset) & 0xFFFFFFFFL;
        int type = Mp4SegmentExtractor.readUnsignedInt(data, offset + 4);
        int headerSize = 8;
        if (size == 1L) {
            if (offset + 16 > limit) {
                return null;
            }
            size = Mp4SegmentExtractor.readLong(data, offset + 8);
            headerSize = 16;
        } else if (size == 0L) {
            size = limit - offset;
        }
        if (size < headerSize || size > limit - offset) {
            return null;
        }
        return new Mp4Box(type, offset, headerSize, (int) (offset + size));
    }
}
