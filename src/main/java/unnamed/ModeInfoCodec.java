package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileModeInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes ModeInfo records (FileModeInformation). */
public final class ModeInfoCodec extends InfoCodec {
    public ModeInfoCodec() {
        super(FileInformationClass.FileModeInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileModeInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new ModeInfo(info);
    }
}
