/*
 * Holds the metadata of one archive entry in public mutable fields and exposes name, size and
 * directory flag through the Entry accessors. Equality compares every scalar field, the three
 * timestamps and the extra field lists element by element. The hash uses only the name, so entries
 * that compare equal always hash alike.
 */
package unnamed;

import java.nio.file.attribute.FileTime;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ArchiveEntry implements Entry {
    /**
     * A shared zero-length array; being empty, one instance can be handed out any number of times.
     */
    public static final ArchiveEntry[] EMPTY_ARRAY = new ArchiveEntry[0];
    public String name;
    public long offset;
    public boolean directory;
    public boolean writable;
    public boolean readable;
    public boolean executable;
    public boolean hidden;
    public boolean symlink;
    public long size;
    /**
     * Untyped list whose elements are compared with their own equals, in order; null is equal only
     * to null.
     */
    public List extraFields;
    public long crc;
    public long compressedSize;
    public boolean encrypted;
    public boolean dataDescriptor;
    public int method;
    public FileTime lastModifiedTime;
    public FileTime lastAccessTime;
    public FileTime creationTime;

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final long getSize() {
        return this.size;
    }

    @Override
    public final boolean isDirectory() {
        return this.directory;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly this runtime class, so null or any other type gives false.
        if (obj != null && ArchiveEntry.class == obj.getClass()) {
            ArchiveEntry archiveEntry = (ArchiveEntry) obj;
            if (!Objects.equals(this.name, archiveEntry.name) || this.encrypted != archiveEntry.encrypted || this.directory != archiveEntry.directory || this.hidden != archiveEntry.hidden || this.readable != archiveEntry.readable || this.writable != archiveEntry.writable || this.executable != archiveEntry.executable || !Objects.equals(this.creationTime, archiveEntry.creationTime) || !Objects.equals(this.lastAccessTime, archiveEntry.lastAccessTime) || !Objects.equals(this.lastModifiedTime, archiveEntry.lastModifiedTime) || this.symlink != archiveEntry.symlink || this.method != archiveEntry.method || this.dataDescriptor != archiveEntry.dataDescriptor || this.compressedSize != archiveEntry.compressedSize || this.offset != archiveEntry.offset || this.size != archiveEntry.size || this.crc != archiveEntry.crc) {
                return false;
            }
            List list = this.extraFields;
            List list2 = archiveEntry.extraFields;
            // Null lists are equal only to each other; a null list against a non-null one, even an
            // empty one, is unequal.
            if (list == null) {
                return list2 == null;
            }
            if (list2 == null) {
                return false;
            }
            Iterator it = list2.iterator();
            Iterator it2 = list.iterator();
            // Lengths must match as well as elements: comparing [a, b] with [a] fails when the
            // other iterator runs out at b, and [a] with [a, b] fails because the other iterator
            // still has b after the loop.
            while (it2.hasNext()) {
                if (!it.hasNext() || !it2.next().equals(it.next())) {
                    return false;
                }
            }
            return !it.hasNext();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        // A null name hashes to 0; equal entries share a name, so they always share a hash.
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }
}
