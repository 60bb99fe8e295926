package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_ID_BOTH_DIR_INFORMATION: one directory entry with its short name and file id. */
public final class IdBothDirectoryInfo extends InfoRecord {
    public IdBothDirectoryInfo(FileInformation info) {
        super(info);
    }
}
