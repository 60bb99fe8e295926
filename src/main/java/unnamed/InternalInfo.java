package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_INTERNAL_INFORMATION: the file index number. */
public final class InternalInfo extends InfoRecord {
    public InternalInfo(FileInformation info) {
        super(info);
    }
}
