package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_FULL_DIR_INFORMATION: one directory entry with its EA size. */
public final class FullDirectoryInfo extends InfoRecord {
    public FullDirectoryInfo(FileInformation info) {
        super(info);
    }
}
