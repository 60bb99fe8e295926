package unnamed;

/**
 * One SMB listing item: a server, share, folder or file with its URL, name, type code (see
 * SmbClient.fileType) and times. A stat result carries the change data that versions a file.
 */
public final class FileInfo {
    public final SmbUrl url;
    public final String name;
    public final int type;
    public final long size;
    public final long modifiedTime;
    public final boolean selected;
    public final boolean readable;
    public final boolean writable;
    /** True when the item came from the server with its change data (stat or listing). */
    public final boolean useChecksum;
    public final long size2;
    public final long modifiedTime2;
    public final long createdTime;
    public final long accessTime;
    public final long attributes;

    public FileInfo(SmbUrl url, String name, int type, long size, long modifiedTime, boolean selected, boolean readable, boolean writable) {
        this.url = url;
        this.name = name;
        this.type = type;
        this.size = size;
        this.modifiedTime = modifiedTime;
        this.selected = selected;
        this.readable = readable;
        this.writable = writable;
        this.useChecksum = false;
        this.size2 = size;
        this.modifiedTime2 = modifiedTime;
        this.createdTime = 0L;
        this.accessTime = 0L;
        this.attributes = 0L;
    }

    /** The form SmbClient.toFileInfo builds from a file's attributes. */
    public FileInfo(SmbUrl url, String name, int type, long createdTime, long modifiedTime, long size, boolean hidden, boolean readOnly, long accessTime, long changeTime, long attributes) {
        this.url = url;
        this.name = name;
        this.type = type;
        this.size = size;
        this.modifiedTime = modifiedTime;
        this.selected = hidden;
        this.readable = true;
        this.writable = !readOnly;
        this.useChecksum = true;
        this.size2 = size;
        this.modifiedTime2 = changeTime != 0L ? changeTime : modifiedTime;
        this.createdTime = createdTime;
        this.accessTime = accessTime;
        this.attributes = attributes;
    }
}
