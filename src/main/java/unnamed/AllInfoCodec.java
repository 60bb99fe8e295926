package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes AllInfo records (FileAllInformation). */
public final class AllInfoCodec extends InfoCodec {
    public AllInfoCodec() {
        super(FileInformationClass.FileAllInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileAllInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new AllInfo(info);
    }
}
