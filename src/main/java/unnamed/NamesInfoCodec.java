package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileNamesInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes NamesInfo records (FileNamesInformation). */
public final class NamesInfoCodec extends InfoCodec {
    public NamesInfoCodec() {
        super(FileInformationClass.FileNamesInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileNamesInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new NamesInfo(info);
    }
}
