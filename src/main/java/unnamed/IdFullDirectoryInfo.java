package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_ID_FULL_DIR_INFORMATION: one directory entry with its file id. */
public final class IdFullDirectoryInfo extends InfoRecord {
    public IdFullDirectoryInfo(FileInformation info) {
        super(info);
    }
}
