/*
 * A ZipInputReader whose nextEntry and nextEntryCopy both return a detached copy of the next raw
 * entry, or null at the end. Both methods run the same steps. They start a CopiedZipEntry from the
 * source, reset the method, size, attributes, flags and offsets to unknown values, then copy back
 * the name, extra fields, method, size, internal attributes and a clone of the flags. The header
 * and data offsets and the disk number stay at -1 on the copy.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;

public final class ZipEntryReader extends ZipInputReader {
    public static final int DEFAULT_ENTRY_FLAGS = 0;

    @Override
    public final Entry nextEntry() throws IOException {
        Timestamped source = nextRawEntry();
        PurposeFlags none = null;
        if (source == null) {
            return null;
        }
        Timestamped copy = new CopiedZipEntry(source);
        // These defaults come first, so fields not copied below read as unknown.
        copy.compressionMethod = -1;
        copy.entrySize = -1L;
        copy.internalAttributes = 0;
        copy.flags = new PurposeFlags();
        copy.headerOffset = -1L;
        copy.dataOffset = -1L;
        copy.diskNumber = -1L;
        copy.setName(source.getName());
        byte[] extra = source.getExtra();
        if (extra != null) {
            // Raw extra bytes are parsed best-effort, so an unparseable field does not stop the
            // copy. These fields are then replaced by source.getExtraFields() further down.
            copy.setExtraFields(ZipExtraFields.parseExtraFields(extra, UnparseableBehavior.BEST_EFFORT));
        } else {
            copy.resetExtra();
        }
        copy.setMethod(source.compressionMethod);
        copy.entrySize = source.entrySize;
        copy.setExtraFields(source.getExtraFields());
        copy.internalAttributes = source.internalAttributes;
        PurposeFlags flags = source.flags;
        // The flags are cloned so changes on the copy leave the source alone, and a null source
        // value gives null flags.
        copy.flags = flags != null ? (PurposeFlags) flags.clone() : none;
        return copy;
    }

    @Override
    public final Timestamped nextEntryCopy() throws IOException {
        // Runs the same steps as nextEntry and returns the copy as a Timestamped.
        Timestamped source = nextRawEntry();
        PurposeFlags none = null;
        if (source == null) {
            return null;
        }
        Timestamped copy = new CopiedZipEntry(source);
        copy.compressionMethod = -1;
        copy.entrySize = -1L;
        copy.internalAttributes = 0;
        copy.flags = new PurposeFlags();
        copy.headerOffset = -1L;
        copy.dataOffset = -1L;
        copy.diskNumber = -1L;
        copy.setName(source.getName());
        byte[] extra = source.getExtra();
        if (extra != null) {
            copy.setExtraFields(ZipExtraFields.parseExtraFields(extra, UnparseableBehavior.BEST_EFFORT));
        } else {
            copy.resetExtra();
        }
        copy.setMethod(source.compressionMethod);
        copy.entrySize = source.entrySize;
        copy.setExtraFields(source.getExtraFields());
        copy.internalAttributes = source.internalAttributes;
        PurposeFlags flags = source.flags;
        copy.flags = flags != null ? (PurposeFlags) flags.clone() : none;
        return copy;
    }

    public ZipEntryReader(BufferedInputStream bufferedInputStream) {
        super(bufferedInputStream);
    }
}
