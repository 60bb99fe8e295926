/*
 * Holds metadata entries with an optional presentation time. appendEntries and concat return new
 * instances that keep this instance's time and place the added entries after the existing ones.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class TimedMetadata {

    public final MetadataEntry[] entries;
    /**
     * The value -9223372036854775807 means no time is set, and toString leaves it out.
     */
    public final long presentationTimeUs;

    public TimedMetadata(long presentationTimeUs, MetadataEntry... entries) {
        this.presentationTimeUs = presentationTimeUs;
        // The array is stored as passed, so a caller's later writes to it show here.
        this.entries = entries;
    }

    public TimedMetadata(MetadataEntry... entries) {
        this(-9223372036854775807L, entries);
    }

    public TimedMetadata(List<MetadataEntry> entries) {
        // A list becomes an array, with no time set.
        this((MetadataEntry[]) entries.toArray(new MetadataEntry[0]));
    }

    public final TimedMetadata appendEntries(MetadataEntry... entriesToAppend) {
        // With nothing to add, the same instance is returned.
        if (entriesToAppend.length == 0) {
            return this;
        }
        MetadataEntry[] entries = this.entries;
        String str = Constants.TAG;
        // For 2 existing entries and 1 new one, the result has length 3, with the new entry at
        // index 2.
        MetadataEntry[] result = Arrays.copyOf(entries, entries.length + entriesToAppend.length);
        System.arraycopy(entriesToAppend, 0, result, entries.length, entriesToAppend.length);
        return new TimedMetadata(this.presentationTimeUs, result);
    }

    public final TimedMetadata concat(TimedMetadata other) {
        // A null argument returns this; the other instance's time is never used.
        if (other == null) {
            return this;
        }
        return appendEntries(other.entries);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || TimedMetadata.class != obj.getClass()) return false;
        TimedMetadata tracks = (TimedMetadata) obj;

        return Arrays.equals(this.entries, tracks.entries) && this.presentationTimeUs == tracks.presentationTimeUs;
    }

    @Override
    public final int hashCode() {
        return CharSequenceUtil.hashLong(this.presentationTimeUs) + (Arrays.hashCode(this.entries) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("entries=");
        sb.append(Arrays.toString(this.entries));
        long j = this.presentationTimeUs;
        sb.append(j == -9223372036854775807L ? "" : ", presentationTimeUs=" + j);
        return sb.toString();
    }

}
