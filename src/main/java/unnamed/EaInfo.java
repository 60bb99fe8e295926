package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_EA_INFORMATION: the size of the extended attributes. */
public final class EaInfo extends InfoRecord {
    public EaInfo(FileInformation info) {
        super(info);
    }
}
