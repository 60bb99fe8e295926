package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_DISPOSITION_INFORMATION: whether the file is deleted on close. */
public final class DispositionInfo extends InfoRecord {
    public DispositionInfo(FileInformation info) {
        super(info);
    }
}
