package unnamed;

import com.hierynomus.msfscc.fileinformation.FileInformation;

/** FILE_POSITION_INFORMATION: the current byte offset. */
public final class PositionInfo extends InfoRecord {
    public PositionInfo(FileInformation info) {
        super(info);
    }
}
