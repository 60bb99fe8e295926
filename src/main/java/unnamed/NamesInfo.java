package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_NAMES_INFORMATION: one directory entry's name. */
public final class NamesInfo extends InfoRecord {
    public NamesInfo(FileInformation info) {
        super(info);
    }
}
