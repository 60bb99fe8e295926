package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_BASIC_INFORMATION: the four times and the attributes. */
public final class BasicInfo extends InfoRecord {
    public BasicInfo(FileInformation info) {
        super(info);
    }
}
