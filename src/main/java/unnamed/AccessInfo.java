package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_ACCESS_INFORMATION: the access rights of the open handle. */
public final class AccessInfo extends InfoRecord {
    public AccessInfo(FileInformation info) {
        super(info);
    }
}
