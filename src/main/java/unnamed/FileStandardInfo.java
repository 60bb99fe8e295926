package unnamed;

import com.hierynomus.msfscc.fileinformation.FileStandardInformation;

/** Whether an SMB file is a directory, and its size in bytes. */
public final class FileStandardInfo {
    public final boolean directory;
    public final long size;

    public FileStandardInfo(FileStandardInformation info) {
        this.directory = info.isDirectory();
        this.size = info.getEndOfFile();
    }
}
