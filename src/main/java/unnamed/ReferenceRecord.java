/*
 * A BaseItem record with type fixed to 3, whose identity is its file name plus a key taken from
 * the holder when present and from sequence otherwise.
 */
package unnamed;

import java.util.Objects;

public final class ReferenceRecord extends BaseItem {

    public int priority;
    public int version;
    public long sequence;
    public String label;
    public byte[] payload;
    /** The ZIP64 extended information, or null. */
    public ExtendedInfo zip64Info;
    /** The size of the entry's stored (compressed) data. */
    public long compressedSize;

    public ReferenceRecord() {
        type = 3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        ReferenceRecord musicEntity = (ReferenceRecord) obj;
        // Each side picks its key on its own, so a record whose holder key is 7 equals one with no
        // holder and sequence 7 when the superclass fields match.
        return (holder != null ? holder.key : sequence) == (musicEntity.holder != null ?
                musicEntity.holder.key : musicEntity.sequence);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(fileName, holder != null ? holder.key : sequence);
    }

    @Override
    public final String toString() {
        return fileName;
    }
}
