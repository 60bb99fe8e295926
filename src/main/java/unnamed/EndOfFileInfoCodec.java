package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileEndOfFileInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes EndOfFileInfo records (FileEndOfFileInformation). */
public final class EndOfFileInfoCodec extends InfoCodec {
    public EndOfFileInfoCodec() {
        super(FileInformationClass.FileEndOfFileInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileEndOfFileInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new EndOfFileInfo(info);
    }
}
