package unnamed;

import java.util.zip.ZipEntry;

/** An entry of a zip archive (ZipEntryReader reads them). */
public class Timestamped extends ZipEntry implements Entry {
    /** The compression method as stored; -1 when unknown. */
    public int compressionMethod = -1;
    /** The uncompressed size; -1 when unknown. */
    public long entrySize = -1L;
    public int internalAttributes;
    public PurposeFlags flags;
    public long headerOffset = -1L;
    public long dataOffset = -1L;
    public long diskNumber = -1L;
    public String entryName;
    public ZipStreamSource[] extraFields = ZipExtraFields.EMPTY_EXTRA_FIELDS;

    public Timestamped(String name) {
        super(name);
    }

    /** A copy of entry, with its method and size. */
    public Timestamped(ZipEntry entry) {
        super(entry);
        this.compressionMethod = entry.getMethod();
        this.entrySize = entry.getSize();
    }

    @Override
    public String getName() {
        return entryName != null ? entryName : super.getName();
    }

    public void setName(String name) {
        this.entryName = name;
    }

    @Override
    public void setMethod(int method) {
        this.compressionMethod = method;
        if (method == STORED || method == DEFLATED) {
            super.setMethod(method);
        }
    }

    public ZipStreamSource[] getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(ZipStreamSource[] fields) {
        this.extraFields = fields == null ? ZipExtraFields.EMPTY_EXTRA_FIELDS : fields;
    }

    /** Drops the parsed extra fields. */
    public void resetExtra() {
        this.extraFields = ZipExtraFields.EMPTY_EXTRA_FIELDS;
    }
}
