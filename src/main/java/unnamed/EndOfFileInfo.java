package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_END_OF_FILE_INFORMATION: the end of file. */
public final class EndOfFileInfo extends InfoRecord {
    public EndOfFileInfo(FileInformation info) {
        super(info);
    }
}
