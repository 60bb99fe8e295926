package unnamed;

import java.util.Objects;

/**
 * What a ZIP local header ({@link SelectableItem}, type 1) and a central-directory header
 * ({@link ReferenceRecord}, type 3) have in common. Two headers are equal when they name the
 * same entry.
 */
public abstract class BaseItem {

    /** Which header this is: 1 local file header, 3 central directory header. */
    public int type;
    public String fileName;
    public boolean utf8Encoded;
    public boolean directory;
    public long crc;
    public long lastModifiedTime;
    public long uncompressedSize;
    /** The entry's compression method code (2: deflate, whose reader keeps the last bytes read). */
    public int compressionMethod;
    /** The ZIP64 extra record, when the entry has one; its key is the local header offset. */
    public Zip64Info holder;

    /** The ZIP64 values of an entry whose sizes or offset do not fit in 32 bits. */
    public static final class Zip64Info {
        public long key;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseItem)) {
            return false;
        }
        return Objects.equals(fileName, ((BaseItem) obj).fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(fileName);
    }
}
