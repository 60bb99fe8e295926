package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FilePositionInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes PositionInfo records (FilePositionInformation). */
public final class PositionInfoCodec extends InfoCodec {
    public PositionInfoCodec() {
        super(FileInformationClass.FilePositionInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FilePositionInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new PositionInfo(info);
    }
}
