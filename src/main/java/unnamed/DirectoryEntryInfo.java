package unnamed;

import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;

/**
 * One record of an SMB directory listing. accessTime holds the creation time as a raw FILETIME
 * (FileEntry reads it as the creation time).
 */
public final class DirectoryEntryInfo {
    public final String fileName;
    public final long attributes;
    public final long size;
    public final FileTimeValue lastWriteTime;
    public final long accessTime;
    public final FileTimeValue changeTime;

    public DirectoryEntryInfo(FileIdBothDirectoryInformation info) {
        this.fileName = info.getFileName();
        this.attributes = info.getFileAttributes();
        this.size = info.getEndOfFile();
        this.lastWriteTime = FileTimeValue.of(info.getLastWriteTime());
        this.accessTime = FileTimeValue.of(info.getCreationTime()).value;
        this.changeTime = FileTimeValue.of(info.getChangeTime());
    }
}
