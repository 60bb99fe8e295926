package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_BOTH_DIR_INFORMATION: one directory entry with its short name. */
public final class BothDirectoryInfo extends InfoRecord {
    public BothDirectoryInfo(FileInformation info) {
        super(info);
    }
}
