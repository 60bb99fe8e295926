package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileDispositionInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes DispositionInfo records (FileDispositionInformation). */
public final class DispositionInfoCodec extends InfoCodec {
    public DispositionInfoCodec() {
        super(FileInformationClass.FileDispositionInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileDispositionInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new DispositionInfo(info);
    }
}
