package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_ALIGNMENT_INFORMATION: the buffer alignment the device needs. */
public final class AlignmentInfo extends InfoRecord {
    public AlignmentInfo(FileInformation info) {
        super(info);
    }
}
