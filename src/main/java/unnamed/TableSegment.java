package unnamed;

/** One run of a HAETAE lookup table: positions start .. start+length-1 (both kept as 16-bit values). */
public final class TableSegment {
    public final short start;
    public final short length;

    public TableSegment(int start, int length) {
        this.start = (short) start;
        this.length = (short) length;
    }
}
