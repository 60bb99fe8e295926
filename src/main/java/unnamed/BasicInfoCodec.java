package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileBasicInformation;
import com.hierynomus.msfscc.fileinformation.FileInformation;

/** Reads and writes BasicInfo records (FileBasicInformation). */
public final class BasicInfoCodec extends InfoCodec {
    public BasicInfoCodec() {
        super(FileInformationClass.FileBasicInformation);
    }

    @Override
    public Class<? extends FileInformation> type() {
        return FileBasicInformation.class;
    }

    @Override
    public Decoder3 wrap(FileInformation info) {
        return new BasicInfo(info);
    }
}
