/*
 * Holds the low count, high count and scale of a coding sub-range and formats them for debugging.
 */
package unnamed;

public final class CodingSubRange {
    public long lowCount;
    public long highCount;
    public long scale;

    public final void setHighCount(long j) {
        // Keeps only the low 32 bits as an unsigned value, so -1 becomes 4294967295; scale is
        // never masked.
        this.highCount = 4294967295L & j;
    }

    public final void setLowCount(long j) {
        this.lowCount = 4294967295L & j;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SubRange[\n  lowCount=");
        sb.append(this.lowCount);
        sb.append("\n  highCount=");
        sb.append(this.highCount);
        sb.append("\n  scale=");
        return ErrorMessagesB.finish(sb, this.scale, "]");
    }
}
